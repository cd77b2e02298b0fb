/*
 * Shows the one message passed as "MESSAGE_INFO" as plain text in a bare, padded TextView, with no
 * layout file.
 */
package com.mm.android.messagemodule.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

/** The details of one alarm message (extra "MESSAGE_INFO"): its name, device, alarm type and time. */
public class DetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UniAlarmMessageInfo info = (UniAlarmMessageInfo) getIntent().getSerializableExtra("MESSAGE_INFO");
        TextView text = new TextView(this);
        // Padding is in raw pixels, not dp, so it looks smaller on dense screens.
        text.setPadding(24, 24, 24, 24);
        // Without the extra the screen stays blank rather than failing.
        if (info != null) {
            // The second line joins device id and child id with " / ", so device 12 with child 3
            // reads "12 / 3".
            text.setText(info.getName() + "\n" + info.getDeviceId() + " / " + info.getChildId() + "\n"
                    + info.getAlarmMessageType() + "\n" + info.getTimeStr());
        }
        setContentView(text);
    }
}

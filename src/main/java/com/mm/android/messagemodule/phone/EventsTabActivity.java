/*
 * Fills in the "msg" extra from the database only when the starting intent does not already carry
 * one, and then lets the parent's onCreate run. The device id comes either straight from
 * "DeviceID" or, for a camera, from the channel row found by "ChannelID", which also supplies the
 * channel number. The device row of that id then supplies the name.
 */
package com.mm.android.messagemodule.phone;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.direct.cctv.push.PushEventsTabActivity;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.DeviceDbManager;
import com.mm.db.Messages;

/**
 * The video, photo and live tabs of an alarm-box message. The message list hands in the stored
 * "Message" with the linked camera's "ChannelID" ("DeviceType" 0) or a door station's "DeviceID"
 * ("DeviceType" 1); they become the "msg" string that PushEventsTabActivity reads: device name,
 * device id, channel number, alarm type and alarm time.
 */
public class EventsTabActivity extends PushEventsTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        Intent intent = getIntent();
        // An intent that already has "msg" passes through untouched.
        if (intent.getStringExtra("msg") == null) {
            int deviceId = intent.getIntExtra("DeviceID", -1);
            int channelNum = 0;
            // A missing "DeviceType" counts as 0, so the channel lookup runs and overwrites any
            // "DeviceID" given. A door station keeps channel number 0.
            if (intent.getIntExtra("DeviceType", 0) == 0) {
                ChannelInfo channel = ChannelDbManager.getInstance().getChannelInfo(intent.getIntExtra("ChannelID", -1));
                deviceId = channel.getDeviceId();
                channelNum = channel.getNum();
            }
            Messages message = (Messages) intent.getSerializableExtra("Message");
            // The name comes from the device row of the resolved id. For a device named Gate with
            // id 5 on channel 2, the text begins "Gate::5::2::".
            String deviceName = DeviceDbManager.getInstance().getDeviceById3(deviceId).getDeviceName();
            // "null" stands for a field the message lacks, so that the "::" split keeps five fields.
            intent.putExtra("msg", deviceName + "::" + deviceId + "::" + channelNum + "::"
                    + (message == null ? null : message.getAlarmType()) + "::" + (message == null ? null : message.getAlarmTime()));
        }
        // Comes last so the filled-in extra is already on the intent when the parent's onCreate
        // runs.
        super.onCreate(savedInstanceBundle);
    }
}

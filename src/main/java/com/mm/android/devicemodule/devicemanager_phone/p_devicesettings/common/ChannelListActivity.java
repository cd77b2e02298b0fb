/*
 * Lists the channels stored for one device, one row per channel, numbered from one and followed by
 * the channel name. A missing "deviceId" extra asks the store for device -1.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/** The channels stored for the device of the "deviceId" extra, by number and name. */
public class ChannelListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_setting_list);
        findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_channel_info);
        List<String> names = new ArrayList<>();
        for (ChannelInfo channel : ChannelDbManager.getInstance().getChannelsByDeviceId(getIntent().getIntExtra("deviceId", -1))) {
            // getNum counts from zero, so channel 0 named Door shows as "1  Door".
            names.add((channel.getNum() + 1) + "  " + channel.getName());
        }
        ((ListView) findViewById(R.id.devices_setting_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}

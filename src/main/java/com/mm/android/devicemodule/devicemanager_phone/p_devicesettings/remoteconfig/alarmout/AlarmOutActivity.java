/*
 * Builds one read-only list of a device's alarm outputs from three serializable extras, each
 * optional. The rows come from the stored output channels with name and state, then the alarm box
 * outputs numbered in order, then the horns with name and state. A missing extra adds no rows, and
 * the group order stays the same.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.db.AlarmChannel;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's alarm outputs as the settings page read them: the outputs ("alarmout_channel", with
 * their stored names and states), the alarm box outputs and the horns.
 */
public class AlarmOutActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_cloud_alarm_out);
        List<String> rows = new ArrayList<>();
        // Elements are cast one at a time; a list holding any other type fails at the cast.
        List<?> channels = (List<?>) getIntent().getSerializableExtra("alarmout_channel");
        if (channels != null) {
            for (Object item : channels) {
                AlarmChannel channel = (AlarmChannel) item;
                // Any nonzero stored state counts as on.
                rows.add(channel.getName() + "  " + stateText(channel.getState() != 0));
            }
        }
        List<?> boxOutputs = (List<?>) getIntent().getSerializableExtra("alarmboxalarmout_channel");
        if (boxOutputs != null) {
            for (int i = 0; i < boxOutputs.size(); i++) {
                // Box outputs are shown by position only: a list of two gives the alarm out title
                // followed by " 1" and then by " 2".
                rows.add(getString(R.string.device_function_label_cloud_alarm_out) + " " + (i + 1));
            }
        }
        List<?> horns = (List<?>) getIntent().getSerializableExtra("alarmlightout_channel");
        if (horns != null) {
            for (Object item : horns) {
                AlarmHornInfo horn = (AlarmHornInfo) item;
                rows.add(horn.name + "  " + stateText(horn.on));
            }
        }
        ((ListView) findViewById(R.id.devices_setting_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private String stateText(boolean on) {
        // Gives the on or off label used by both the channel rows and the horn rows.
        return getString(on ? R.string.device_function_output_on : R.string.device_function_output_off);
    }
}

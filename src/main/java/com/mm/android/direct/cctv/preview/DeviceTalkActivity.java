/*
 * Builds a single-choice list of the devices that DeviceDbManager returns for getDevicesByType(0),
 * checks the row whose id equals the incoming "talkId", and on a tap finishes with that row's
 * device id. The devices field and the shown names are filled in the same loop, so one list
 * position indexes both. The ListView is created in code and set as the whole content, with no
 * layout resource.
 */
package com.mm.android.direct.cctv.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the device to talk with: lists the saved devices, the one whose talk runs ("talkId")
 * marked, and returns the tapped device's id as "talkId" with RESULT_OK.
 */
public class DeviceTalkActivity extends Activity {
    private final List<Device> devices = new ArrayList<Device>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra the default is -1, so no row is checked unless some device's id is itself
        // -1.
        int talkId = getIntent().getIntExtra("talkId", -1);
        devices.addAll(DeviceDbManager.getInstance().getDevicesByType(0));
        List<String> names = new ArrayList<String>();
        int checked = -1;
        for (int i = 0; i < devices.size(); i++) {
            names.add(devices.get(i).getDeviceName());
            // The loop does not stop at a match, so if several devices share the id, the later one
            // is checked.
            if (devices.get(i).getId() == talkId) {
                checked = i;
            }
        }
        ListView list = new ListView(this);
        list.setBackgroundColor(Color.WHITE);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes devices directly because names was built from it in the same
                // order.
                data.putExtra("talkId", devices.get(position).getId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }
}

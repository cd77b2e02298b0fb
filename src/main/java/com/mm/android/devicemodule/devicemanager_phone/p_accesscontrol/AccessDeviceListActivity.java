/*
 * Builds two lists in step, the Device objects and their names, so a row position indexes both.
 * The caller's device is checked on open, and a tap ends the screen with the result.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The access control devices to show (type 4), the one of "openDeviceId" checked; the one picked
 * goes back as "device" and as "gIds" (its device id).
 */
public class AccessDeviceListActivity extends Activity {
    private final List<Device> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wired_alarm_areas);
        findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_manage_back_btn);
        findViewById(R.id.title_left_image).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_type_door_access);
        List<String> names = new ArrayList<>();
        List<Device> stored = DeviceDbManager.getInstance().getDevicesByType(4);
        // A null result from the database leaves both lists empty and shows an empty list.
        if (stored != null) {
            for (Device device : stored) {
                devices.add(device);
                names.add(device.getDeviceName());
            }
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // The default 0 is used when the extra is absent; if no device has the matching id, no row
        // is checked.
        int openId = getIntent().getIntExtra("openDeviceId", 0);
        // Every matching device is checked, but in single-choice mode a later check replaces an
        // earlier one.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getId() == openId) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            Device device = devices.get(position);
            // The screen finishes on the first tap, so the checked row only marks the current
            // choice and is never read back.
            setResult(RESULT_OK, new Intent().putExtra("device", device).putExtra("gIds", device.getId()));
            finish();
        });
    }
}

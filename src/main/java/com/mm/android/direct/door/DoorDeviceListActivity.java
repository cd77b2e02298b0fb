/*
 * Reads the door devices from DeviceDbManager once in onCreate, keeping the devices and their
 * names in two lists in the same order, so a row's position indexes its device. A tap returns
 * RESULT_OK with that device's id and closes; the title's back image closes without setting a
 * result.
 */
package com.mm.android.direct.door;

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
 * The door stations to open on the door page: the stored door devices (type 1); the one picked
 * goes back as "gIds" (its device id).
 */
public class DoorDeviceListActivity extends Activity {
    private final List<Device> doors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wired_alarm_areas);
        findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_manage_back_btn);
        findViewById(R.id.title_left_image).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_center)).setText(R.string.fun_preview);
        List<String> names = new ArrayList<>();
        List<Device> stored = DeviceDbManager.getInstance().getDevicesByType(1);
        // A null result counts as no devices and leaves the list empty.
        if (stored != null) {
            for (Device door : stored) {
                doors.add(door);
                names.add(door.getDeviceName());
            }
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // doors and names were filled together, so position picks the device shown in that
            // row.
            setResult(RESULT_OK, new Intent().putExtra("gIds", doors.get(position).getId()));
            finish();
        });
    }
}

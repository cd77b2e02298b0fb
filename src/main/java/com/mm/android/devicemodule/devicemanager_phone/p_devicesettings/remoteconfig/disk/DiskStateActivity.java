/*
 * Shows a device's disk count above a list of its disks, read from the "disk_info" extra. Each row
 * gives the disk's number counted from one, its type name, its free space and its volume. A
 * missing extra shows a count of 0 and an empty list.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.disk;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * The storage of a device as the settings page read it ("disk_info" extra): its disk count, and
 * each disk's type with its free and whole space.
 */
public class DiskStateActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_cloud_sd_manager);
        SDK_HARDDISK_STATE state = (SDK_HARDDISK_STATE) getIntent().getSerializableExtra("disk_info");
        ((TextView) findViewById(R.id.devices_setting_text)).setText(
                getString(R.string.device_function_disk_count, state == null ? 0 : state.dwDiskNum));
        java.util.List<String> disks = new java.util.ArrayList<>();
        String[] types = getResources().getStringArray(R.array.device_function_disk_types);
        // Stops at once when the state or its disk array is missing; the rows follow the array
        // length, not dwDiskNum.
        for (int i = 0; state != null && state.stDisks != null && i < state.stDisks.length; i++) {
            NET_DEV_DISKSTATE disk = state.stDisks[i];
            // dwType indexes the type names; out of range, the raw number shows, e.g. type 9 with
            // four names shows "9".
            String type = disk.dwType >= 0 && disk.dwType < types.length ? types[disk.dwType] : String.valueOf(disk.dwType);
            disks.add(getString(R.string.device_function_disk_item, i + 1, type, disk.dwFreeSpace, disk.dwVolume));
        }
        ((ListView) findViewById(R.id.devices_setting_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, disks));
    }
}

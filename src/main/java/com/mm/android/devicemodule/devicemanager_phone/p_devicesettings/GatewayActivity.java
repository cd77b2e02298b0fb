/*
 * Lists which gateway abilities a device has and shows the device's name above the list. Each of
 * the two boolean extras adds one row when true. getBooleanExtra defaults to false, so a missing
 * extra adds nothing and the list can be empty.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm gateway abilities a device reported ("usbCap", "cameraCap" extras), for the device of
 * the "dev" extra.
 */
public class GatewayActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_cloud_gateway_info);
        // A missing "dev" extra leaves the header text as the layout has it.
        Device device = (Device) getIntent().getSerializableExtra("dev");
        if (device != null) {
            ((TextView) findViewById(R.id.devices_setting_text)).setText(device.getDeviceName());
        }
        // Rows come in fixed order: with both extras true, the USB row is first and the camera row
        // second.
        List<String> abilities = new ArrayList<>();
        if (getIntent().getBooleanExtra("usbCap", false)) {
            abilities.add(getString(R.string.device_function_gateway_usb));
        }
        if (getIntent().getBooleanExtra("cameraCap", false)) {
            abilities.add(getString(R.string.device_function_gateway_camera));
        }
        ((ListView) findViewById(R.id.devices_setting_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, abilities));
    }
}

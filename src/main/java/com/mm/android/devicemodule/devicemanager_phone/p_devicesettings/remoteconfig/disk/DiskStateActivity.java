package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.disk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/** The storage of a device as the settings page read it ("disk_info" extra): its disk count. */
public class DiskStateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_devices_setting_list);
        findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_cloud_sd_manager);
        SDK_HARDDISK_STATE state = (SDK_HARDDISK_STATE) getIntent().getSerializableExtra("disk_info");
        ((TextView) findViewById(R.id.f_devices_setting_text)).setText(
                getString(R.string.device_function_disk_count, state == null ? 0 : state.dwDiskNum));
    }
}

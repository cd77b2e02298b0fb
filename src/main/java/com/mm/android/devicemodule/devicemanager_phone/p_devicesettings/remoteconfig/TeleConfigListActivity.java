/*
 * Offers a single remote configuration row, the device password, which opens
 * ModifyPasswordActivity for the device of the "id" extra. Whatever that screen returns, this
 * screen then sets RESULT_OK for its own caller.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.remoteconfig.account.ModifyPasswordActivity;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.Collections;

/**
 * The remote configuration pages of a stored device (its "id" extra): the device account's
 * password. A change made there is handed back as RESULT_OK.
 */
public class TeleConfigListActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_cloud_remote_config);
        ListView list = (ListView) findViewById(R.id.devices_setting_list);
        // A single fixed row, so any tap means the password page.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                Collections.singletonList(getString(R.string.device_function_remote_password))));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeleConfigListActivity.this, ModifyPasswordActivity.class);
                // The id is passed on under the name the password screen reads, "deviceId"; a
                // missing id becomes -1.
                intent.putExtra("deviceId", getIntent().getIntExtra("id", -1));
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the result code nor the data is checked: a cancelled password screen also leads
        // to RESULT_OK here.
        setResult(RESULT_OK);
    }
}

/*
 * Edits a cloud device's name. The save tap trims the input and sends it through
 * ModifyDeviceInfoTask, addressed by the device's SN. The task's result callback then decides the
 * outcome: anything but 20000 shows a failure toast and keeps the screen open.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.buss.task.ModifyDeviceInfoTask;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames a cloud device (the "device" extra): the cloud is sent the new name, and once it agrees
 * (20000) the account's stored device takes it and the screen closes with RESULT_OK.
 */
public class CloudDeviceEditActivity extends BaseActivity implements View.OnClickListener,
        ModifyDeviceInfoTask.OnModifyDeviceInfoResultListener {

    private DeviceEntity device;
    private EditText nameEdit;
    /**
     * The name that was sent, kept so the result callback stores the same value the cloud
     * accepted.
     */
    private String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_setting_edit);
        device = (DeviceEntity) getIntent().getSerializableExtra("device");
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_edit);
        nameEdit = (EditText) findViewById(R.id.devices_setting_edit);
        // The "device" extra is required; its current name fills the field at start.
        nameEdit.setText(device.getDeviceName());
        findViewById(R.id.devices_setting_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
            return;
        }
        // Trimmed before the check, so a name made only of spaces counts as empty and nothing is
        // sent.
        newName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(this, R.string.dev_msg_name_null, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The body is a JSON object with the single key "DevName"; the SN goes in as the task
            // argument.
            new ModifyDeviceInfoTask(this, new JSONObject().put("DevName", newName).toString()).execute(device.getSN());
        } catch (JSONException e) {
            // A body that cannot be built goes through the same callback as a failed save, so the
            // user sees the failure toast.
            onModifyDeviceInfoResult(-1);
        }
    }

    @Override
    public void onModifyDeviceInfoResult(int result) {
        if (result != 20000) {
            Toast.makeText(this, R.string.common_msg_save_cfg_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored record is changed only after the cloud accepted, and it is keyed by the same
        // SN that was sent.
        DeviceDao.getInstance(this, ProviderLocator.getAccountCustomProvider().getUsername(3)).updateDeviceName(device.getSN(), newName);
        setResult(RESULT_OK);
        finish();
    }
}

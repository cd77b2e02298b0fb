/*
 * Validates the form, builds an AlarmBoxDevice from it and logs in to the device on a worker
 * thread before anything is stored. onCreate fills the fields from the intent extras or, when
 * editing, from the stored record. save runs only from the title's right text. The login result
 * comes back on the UI thread, which shows the error or sets the result and closes the screen.
 * Only a login that answers with a handle leads to an insert or update, so a device that can't be
 * reached is never saved.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.android.direct.commonmodule.utility.ErrorMessages;

import java.util.UUID;

/**
 * Adds ("action" 1) or edits ("action" 0, the device "id") an alarm box, or a wired alarm device
 * ("deviceType" 3): its name, serial number, user and password; "type" is how it logs in (0: by
 * serial number through P2P, as Device.getDeviceType). The device must accept the login
 * before it is saved; an added device goes back with result 101 and its "deviceId", an edited one
 * with RESULT_OK.
 */
public class AlarmBoxDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Result code of an add; the new id travels in the "deviceId" extra.
     */
    public static final int RESULT_DEVICE_ADDED = 101;

    private boolean editing;
    private int deviceId;
    private int deviceType;
    private int loginType;
    private EditText nameEdit;
    private EditText snEdit;
    private EditText userEdit;
    private EditText passwordEdit;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_box_detail);
        // A missing "action" counts as 1, so the screen adds unless the caller asks for 0.
        editing = getIntent().getIntExtra("action", 1) == 0;
        deviceId = getIntent().getIntExtra("id", -1);
        // Any value but 3 becomes 2, so deviceType is always 2 or 3 before a stored record
        // overrides it.
        deviceType = getIntent().getIntExtra("deviceType", 2) == 3 ? 3 : 2;
        loginType = getIntent().getIntExtra("type", 3);
        nameEdit = (EditText) findViewById(R.id.alarm_detail_name_edit);
        snEdit = (EditText) findViewById(R.id.alarm_detail_sn_edit);
        userEdit = (EditText) findViewById(R.id.alarm_detail_user_edit);
        passwordEdit = (EditText) findViewById(R.id.alarm_detail_password_edit);
        findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_manage_back_btn);
        findViewById(R.id.title_left_image).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(editing ? getIntent().getStringExtra("name") : getString(R.string.dev_add_device));
        // An edit whose id has no stored record falls through to the "sn" extra, as an add would.
        Device device = editing ? DeviceDbManager.getInstance().getDeviceById(deviceId) : null;
        if (device != null) {
            deviceType = device.getType();
            loginType = device.getDeviceType();
            nameEdit.setText(device.getDeviceName());
            snEdit.setText(device.getIp());
            userEdit.setText(device.getUserName());
            passwordEdit.setText(device.getPassWord());
        } else if (getIntent().getStringExtra("sn") != null) {
            snEdit.setText(getIntent().getStringExtra("sn"));
        }
        // Only an add gets a generated default name, scoped by deviceType, and only when the name
        // field is still blank.
        if (!editing && TextUtils.isEmpty(nameEdit.getText())) {
            nameEdit.setText(DeviceDbManager.getInstance().getDefaultName("Alarm", deviceType));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
        } else if (v.getId() == R.id.title_right_text) {
            save();
        }
    }

    private void save() {
        final String name = nameEdit.getText().toString().trim();
        final String sn = snEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError(getString(R.string.error_name_is_null));
            return;
        }
        if (TextUtils.isEmpty(sn)) {
            snEdit.setError(getString(R.string.alarm_detail_sn));
            return;
        }
        // Duplicate names are checked only on add, and only among devices of the same deviceType.
        if (!editing && DeviceDbManager.getInstance().isNameExist(name, deviceType)) {
            nameEdit.setError(getString(R.string.alarm_detail_name_exists));
            return;
        }
        final AlarmBoxDevice device = new AlarmBoxDevice();
        device.setType(deviceType);
        device.setDeviceType(loginType);
        // On add this is still -1; the insert assigns the real id.
        device.setId(deviceId);
        device.setDeviceName(name);
        device.setIp(sn);
        // Every box uses port 37777, since it is reached by serial number rather than by address.
        device.setPort("37777");
        device.setUserName(userEdit.getText().toString().trim());
        // The password is kept as typed, blanks included, unlike the trimmed user name.
        device.setPassWord(passwordEdit.getText().toString());
        device.setUid(UUID.randomUUID().toString());
        device.setChannelCount(1);
        // The dialog can't be cancelled, which also blocks a second tap on save while the login
        // thread runs.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.common_msg_connecting), true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHandle login = DeviceLoginHelper.getInstance().login(device);
                // A non-zero handle means success whatever errorCode holds; the code is read only
                // when the handle is 0.
                final int error = login.handle == 0 ? login.errorCode : 0;
                int savedId = -1;
                if (error == 0) {
                    if (editing) {
                        DeviceDbManager.getInstance().updateDevice(device);
                        savedId = deviceId;
                    } else if (DeviceDbManager.getInstance().insertDevice(device)) {
                        // Read straight after the insert, the "devices" sequence gives the id the
                        // new row was given.
                        savedId = DBHelper.getInstance().getSequence("devices");
                    }
                }
                // A final copy, so the UI runnable can capture the id.
                final int id = savedId;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed first on every path, failure included.
                        progressDialog.dismiss();
                        if (error != 0) {
                            Toast.makeText(AlarmBoxDetailActivity.this, ErrorMessages.getErrorMessage(error, AlarmBoxDetailActivity.this), Toast.LENGTH_SHORT).show();
                        } else if (editing) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_DEVICE_ADDED, new Intent().putExtra("deviceId", id));
                            finish();
                        }
                    }
                });
            }
        }, "alarm-box-save").start();
    }
}

/*
 * Sets up the form for adding or editing a device in onCreate, then save validates it and logs in
 * on a worker thread. Only a device that answers the login reaches store, still on that thread,
 * which updates the record or inserts it with its channels. The result is reported on the UI
 * thread. The saving flag, set before the thread starts and cleared on the UI thread, keeps a
 * second tap from starting another save. registerMode decides which rows show and which field
 * holds the address.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.cctv.channel.ChannelNameManager;
import com.mm.buss.login.LoginModule;
import com.mm.db.AlarmChannelDao;
import com.mm.db.ChannelDbManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A device added or edited by hand: its name, how it is reached (the "deviceType" register mode:
 * 0 P2P by serial number, 1 Quick DDNS, 2 vendor DDNS, 3 IP or domain, 5 a Smart Config camera by
 * the "devSN" serial number) and its account. Saving logs in to the device first. A new device
 * ("type" "add") is stored with the channels the device reports and handed back as result 101
 * with its id in "gIds"; an edited one ("type" "edit", "id") is updated and handed back with
 * RESULT_OK.
 */
public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText snEdit;
    private EditText addressEdit;
    private EditText portEdit;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private boolean edit;
    private boolean doorAccess;
    private int registerMode;
    /**
     * Stays -1 when adding; the id is known only after the insert.
     */
    private int deviceId = -1;
    /**
     * True while a login is in flight; onClick ignores save taps until the result clears it.
     */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_detail_cctv);
        nameEdit = (EditText) findViewById(R.id.device_edit_name);
        snEdit = (EditText) findViewById(R.id.device_edit_sn);
        addressEdit = (EditText) findViewById(R.id.device_edit_address);
        portEdit = (EditText) findViewById(R.id.device_edit_port);
        userNameEdit = (EditText) findViewById(R.id.device_edit_user_name);
        passwordEdit = (EditText) findViewById(R.id.device_edit_password);

        Intent intent = getIntent();
        edit = "edit".equals(intent.getStringExtra("type"));
        doorAccess = intent.getBooleanExtra("isDoorAccess", false);
        // Defaults to 3, IP or domain, when the caller names no mode.
        registerMode = intent.getIntExtra("deviceType", 3);
        if (edit) {
            deviceId = intent.getIntExtra("id", -1);
            // The "id" extra must name a stored device, since the record is used without a null
            // check.
            Device device = DeviceDbManager.getInstance().getDeviceById(deviceId);
            // A stored type 4 is shown and saved as mode 0, so an edited device never reaches
            // label index 4.
            registerMode = device.getDeviceType() == 4 ? 0 : device.getDeviceType();
            nameEdit.setText(device.getDeviceName());
            if (registerMode == 0) {
                snEdit.setText(device.getIp());
            } else {
                addressEdit.setText(device.getIp());
            }
            portEdit.setText(device.getPort());
            userNameEdit.setText(device.getUserName());
            passwordEdit.setText(device.getPassWord());
        } else {
            // A new device starts with a generated name, the "devSN" serial, port 37777 and user
            // admin.
            nameEdit.setText(DeviceDbManager.getInstance().getDefaultName("Device", 0));
            snEdit.setText(intent.getStringExtra("devSN"));
            portEdit.setText("37777");
            userNameEdit.setText("admin");
        }
        initTitle(edit ? intent.getStringExtra("name") : getString(R.string.dev_add_device));
        showRegisterMode();
    }

    private void initTitle(String title) {
        ImageView left = (ImageView) findViewById(R.id.title_left_image);
        left.setBackgroundResource(R.drawable.title_manage_back_btn);
        left.setOnClickListener(this);
        ImageView right = (ImageView) findViewById(R.id.title_right_image);
        right.setBackgroundResource(R.drawable.title_save_btn);
        right.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(title);
    }

    /** Serial number modes show the serial, the others the address and port. */
    private void showRegisterMode() {
        // Only modes 0 and 5 are reached by serial number.
        boolean bySerial = registerMode == 0 || registerMode == 5;
        findViewById(R.id.sn_row).setVisibility(bySerial ? View.VISIBLE : View.GONE);
        findViewById(R.id.address_row).setVisibility(bySerial ? View.GONE : View.VISIBLE);
        findViewById(R.id.port_row).setVisibility(bySerial ? View.GONE : View.VISIBLE);
        // Indexed by registerMode, which must be 0 to 5. Index 4 repeats the IP/domain label.
        int[] names = {R.string.p_to_p, R.string.quick_ddns, R.string.dahua_ddns,
                R.string.ip_domian, R.string.ip_domian, R.string.dev_type_smart_cinfig};
        ((TextView) findViewById(R.id.register_mode_text)).setText(names[registerMode]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.title_right_image && !saving) {
            save();
        }
    }

    private void save() {
        boolean bySerial = registerMode == 0 || registerMode == 5;
        String name = nameEdit.getText().toString().trim();
        // Serial modes read the serial field and fix the port at 37777, so the hidden port row is
        // never validated.
        String address = (bySerial ? snEdit : addressEdit).getText().toString().trim();
        String port = bySerial ? "37777" : portEdit.getText().toString().trim();
        String userName = userNameEdit.getText().toString().trim();
        // Fields are checked in form order, and only the first empty one is reported.
        if (name.isEmpty()) {
            showToast(R.string.dev_msg_name_null);
            return;
        } else if (address.isEmpty()) {
            showToast(bySerial ? R.string.dev_msg_sn_null : R.string.dev_msg_ip_null);
            return;
        } else if (port.isEmpty()) {
            showToast(R.string.dev_msg_port_null);
            return;
        } else if (userName.isEmpty()) {
            showToast(R.string.dev_msg_username_null);
            return;
        }
        // Editing reuses the stored record, so the values not on the form (type, uid, preview and
        // playback types) are kept.
        final Device device = edit ? DeviceDbManager.getInstance().getDeviceById(deviceId) : new Device();
        if (!edit) {
            // A new device is refused when its name, or its address and port, already exists among
            // devices of the same kind (4 for door access, 0 otherwise).
            if (DeviceDbManager.getInstance().isNameOrIpPortExists(name, address, port, doorAccess ? 4 : 0)) {
                showToast(R.string.dev_msg_dev_exsit);
                return;
            }
            // These values are set only once, at creation.
            device.setType(doorAccess ? 4 : 0);
            device.setUid(UUID.randomUUID().toString());
            device.setPreviewType(1);
            device.setPlaybackType(2);
        }
        device.setDeviceName(name);
        device.setIp(address);
        device.setPort(port);
        device.setUserName(userName);
        // The password is kept as typed, blanks included.
        device.setPassWord(passwordEdit.getText().toString());
        // Both serial modes are stored as 0: a Smart Config camera (mode 5) is saved as P2P.
        device.setDeviceType(bySerial ? 0 : registerMode);

        saving = true;
        showProgressDialog(R.string.common_msg_connecting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LoginHandle handle = LoginModule.instance().getLoginHandle(device);
                // store runs only after a successful login (non-zero handle); otherwise the id
                // stays -1.
                final int id = handle.handle == 0 ? -1 : store(device, handle);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saving = false;
                        dismissProgressDialog();
                        // On failure the screen stays open with the filled form, so the user can
                        // correct it and save again.
                        if (handle.handle == 0) {
                            showToast(ErrorHelper.getError(handle.errorCode, DeviceDetailActivity.this));
                        } else if (edit) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent result = new Intent();
                            result.putExtra("gIds", id);
                            setResult(101, result);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /** Stores the device that answered, with the channels it reports; returns its id. */
    private int store(Device device, LoginHandle handle) {
        // An edit only updates the record; the channels are not read again.
        if (edit) {
            DeviceDbManager.getInstance().updateDevice(device);
            return deviceId;
        }
        // The channel count comes from the login reply, not from the form.
        device.setChannelCount(handle.channelNumber);
        DeviceDbManager.getInstance().insertDevice(device);
        // Read straight after the insert, the "devices" sequence gives the new row's id.
        int id = DBHelper.getInstance().getSequence("devices");
        ChannelDbManager.getInstance().addChannel(id, handle.channelNumber, getString(R.string.remote_chn_num));
        // Every new device gets 20 alarm output rows, whatever the device reports.
        AlarmChannelDao.getInstance().insertChannels(id, 20, getString(R.string.fun_alarm_out));
        List<String> channelNames = new ArrayList<String>();
        // The device's own channel names replace the defaults only when loading succeeds (returns
        // 0) and yields at least one name.
        if (ChannelNameManager.getInstance().loadChannelNames(handle, -1, channelNames) == 0 && !channelNames.isEmpty()) {
            ChannelDbManager.getInstance().setChannelNames(id, channelNames.toArray(new String[channelNames.size()]));
        }
        return id;
    }
}

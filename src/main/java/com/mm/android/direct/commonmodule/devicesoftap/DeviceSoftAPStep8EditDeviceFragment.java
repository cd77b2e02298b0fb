/*
 * Builds the naming page in code, prefilled with a unique name made from the serial number in the
 * arguments, and saves on confirm. Save checks the name, builds a device from newDevice, fills in
 * the account from the arguments, lets fill add the extras for that kind, inserts it, and reads it
 * back by uid to get the stored id. Subclasses change the three hooks deviceKind, newDevice and
 * fill. deviceKind is used both for the name checks and as the stored type, so the uniqueness
 * check and the saved row agree.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.UUID;

/**
 * Last soft AP step for an alarm box: the user names the device, which is then kept with the serial
 * number, user name and password of the earlier steps. The screen closes with RESULT_OK and the
 * new "deviceId".
 */
public class DeviceSoftAPStep8EditDeviceFragment extends BaseFragment {
    private EditText nameEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof DeviceSoftAPActivity) {
            ((DeviceSoftAPActivity) getActivity()).setCurrentFragment(this);
        }
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(getActivity());
        label.setText(R.string.device_soft_ap_step8_name);
        page.addView(label);
        nameEdit = new EditText(getActivity());
        nameEdit.setId(R.id.device_soft_ap_step8_name_edit);
        nameEdit.setSingleLine(true);
        // The arguments must be set: getArguments() is read without a null check here and in save.
        nameEdit.setText(DeviceDbManager.getInstance().generateUniqueDeviceName(getArguments().getString("deviceSN", ""), deviceKind()));
        page.addView(nameEdit);
        Button save = new Button(getActivity());
        save.setText(R.string.common_confirm);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        page.addView(save);
        return page;
    }

    /** The device list type the device is kept under. */
    protected int deviceKind() {
        return 2;
    }

    protected Device newDevice() {
        return new AlarmBoxDevice();
    }

    /** Fills in what the kind of device needs beyond the account. */
    protected void fill(Device device) {
    }

    private void save() {
        // Trimmed first, so a name of only spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.common_name_input);
            return;
        }
        // Checked within this device kind only, so the same name may already exist under another
        // kind.
        if (DeviceDbManager.getInstance().isDeviceNameExists(name, deviceKind())) {
            showToast(R.string.device_soft_ap_step8_name_exists);
            return;
        }
        Bundle args = getArguments();
        Device device = newDevice();
        // A random uid lets the saved row be found again below, since the insert returns only
        // success or failure.
        device.setUid(UUID.randomUUID().toString().trim());
        device.setType(deviceKind());
        device.setDeviceType(0);
        device.setDeviceName(name);
        // The serial number is stored in the ip field.
        device.setIp(args.getString("deviceSN"));
        device.setUserName(args.getString("userName"));
        device.setPassWord(args.getString("password"));
        fill(device);
        if (!DeviceDbManager.getInstance().insertDevice(device)) {
            showToast(R.string.common_msg_save_cfg_failed);
            return;
        }
        Device saved = DeviceDbManager.getInstance().getDeviceByUid(device.getUid());
        showToast(R.string.device_soft_ap_step8_saved);
        Activity activity = getActivity();
        Intent data = new Intent();
        // -1 when the read-back finds nothing, so callers must handle a missing id.
        data.putExtra("deviceId", saved == null ? -1 : saved.getId());
        activity.setResult(Activity.RESULT_OK, data);
        // Goes through closeSoftAP so the device login from the earlier step is logged out before
        // the screen finishes.
        if (activity instanceof DeviceSoftAPActivity) {
            ((DeviceSoftAPActivity) activity).closeSoftAP();
        } else {
            activity.finish();
        }
    }

    @Override
    public void handleMessage2(Message msg) {
    }
}

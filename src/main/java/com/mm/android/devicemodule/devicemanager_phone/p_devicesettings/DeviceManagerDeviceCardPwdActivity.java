/*
 * Encodes a list of devices into a password-protected device card and shows it as a QR code. The
 * devices come from the "allDevice" extra. Only the first password field is shown, and the confirm
 * button is enabled while that field holds non-blank text. On confirm, checkPasswordRule validates
 * the password through PasswordUtils, and then DeviceManager.encodeDeviceCard builds the card
 * string. QRCodeActivity receives that string as "encodeResult" under request code 88, and a
 * RESULT_CANCELED coming back also closes this screen.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.QRCodeActivity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.PasswordUtils;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip;
import com.mm.buss.commonmodule.device.DeviceManager;
import com.mm.db.Device;

import java.util.ArrayList;

/**
 * @功能描述 设备密码解锁
 */
public class DeviceManagerDeviceCardPwdActivity extends BaseMvpActivity implements View.OnClickListener {

    private PasswordEditTextEasy4Ip oldPasswordEdit;
    private PasswordEditTextEasy4Ip newPasswordEdit;
    private TextView confirmButton;
    /**
     * Device list from the intent, cast unchecked; it is passed to encodeDeviceCard without
     * changes.
     */
    private ArrayList<Device> allDevices;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.device_module_device_manager_devicecard_pwd);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.title_right_text);
        // Starts disabled at alpha 0.5; updateConfirmState always changes both together.
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.5f);
        confirmButton.setOnClickListener(this);
        oldPasswordEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_old_text);
        newPasswordEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
        oldPasswordEdit.setFilters(new InputFilter[]{new CharacterFilter(" "), new InputFilter.LengthFilter(32)});
        // The second field is hidden, so only oldPasswordEdit takes input; the second field's
        // watcher still calls updateConfirmState, which reads only the first field.
        newPasswordEdit.setVisibility(View.GONE);
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        allDevices = (ArrayList<Device>) getIntent().getSerializableExtra("allDevice");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED for any request code also finishes this screen. One example is the QR
        // code screen closing without setting a result, which Android reports as RESULT_CANCELED.
        if (resultCode == Activity.RESULT_CANCELED) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {// back
            this.finish();
        } else if (id == R.id.title_right_text) {// confirm
            // If the check fails, only its toast is shown and nothing is encoded.
            if (checkPasswordRule()) {
                // The card is encoded with the trimmed password, while checkPasswordRule validates
                // the untrimmed text.
                String encodeResult = DeviceManager.getInstance().encodeDeviceCard(allDevices, oldPasswordEdit.getText().toString().trim());
                Intent intent = new Intent(this, QRCodeActivity.class);
                intent.putExtra("encodeResult", encodeResult);
                startActivityForResult(intent, 88);
            }
        }
    }

    protected void updateConfirmState() {
        // For example, "   " trims to length 0 and keeps the button disabled.
        if (oldPasswordEdit.getText().toString().trim().length() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.5f);
        }
    }

    /**
     * 判断密码是否符合规则
     */
    protected boolean checkPasswordRule() {
        // Stays false for each of the three codes checked below; any other strength value lets the
        // password pass.
        boolean passwordStatus = false;
        String firstPassword = oldPasswordEdit.getText().toString();
        // The same string is passed as both arguments; each of the return codes 60001, 60002 and
        // 60003 gets its own toast.
        int strength = PasswordUtils.checkPassword(firstPassword, firstPassword);
        if (strength == 60001) {
            showToastResWithDuration(R.string.common_msg_pwd_modify_dif_pwd, Toast.LENGTH_SHORT);
        } else if (strength == 60002) {
            showToastResWithDuration(R.string.device_password_rule, Toast.LENGTH_SHORT);
        } else if (strength == 60003) {
            showToastResWithDuration(R.string.device_password_rule_length, Toast.LENGTH_SHORT);
        } else {
            passwordStatus = true;
        }
        return passwordStatus;
    }

}

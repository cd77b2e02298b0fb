/*
 * Unlocks an encoded device card. It takes the card string from the "resultString" extra and
 * decodes it with the typed password through DeviceManager.decodeDeviceCard. It then either shows
 * a wrong-password toast or returns the decoded devices to the caller and closes.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip;
import com.mm.buss.commonmodule.device.DeviceManager;

import java.util.Map;

/**
 * @功能描述 设备卡片密码解锁
 */
public class DeviceManagerDeviceCardDePwdActivity extends BaseMvpActivity implements View.OnClickListener {

    private PasswordEditTextEasy4Ip newPasswordEdit;
    private TextView confirmButton;
    /**
     * Card text from the intent, kept until the user confirms.
     */
    private String resultString;

    @Override
    protected void initPresenter() {
        setContentView(R.layout.device_module_device_manager_devicecard_depwd);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.title_right_text);
        confirmButton.setOnClickListener(this);
        newPasswordEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
        // Uses the same filter pair as the password field on the card-encoding screen.
        newPasswordEdit.setFilters(new InputFilter[]{new CharacterFilter(" "), new InputFilter.LengthFilter(32)});
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        resultString = getIntent().getStringExtra("resultString");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {// back
            finish();
        } else if (id == R.id.title_right_text) {// confirm
            verifyPassword();
        }
    }

    protected void verifyPassword() {
        // Decodes with the trimmed password; the returned map is used without a null check.
        Map<?, ?> deviceMap = DeviceManager.getInstance().decodeDeviceCard(resultString, newPasswordEdit.getText().toString().trim());
        // A map that contains the key -66 is treated as a wrong password, and the user stays on
        // the page to try again.
        if (deviceMap.containsKey(-66)) {
            showToastResWithDuration(R.string.login_psw_error, Toast.LENGTH_SHORT);
        } else {
            // Result code 99 tells the caller the card was unlocked, with its devices in "devices".
            setResult(99, new android.content.Intent().putExtra("devices", new java.util.ArrayList<>(deviceMap.values())));
            this.finish();
        }
    }
}

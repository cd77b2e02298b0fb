/*
 * Puts an EncryptionSettingPwdFragment into fragment_content and gives it this screen's intent
 * extras as its arguments. The fragment is added only on a fresh start; after recreation, the
 * fragment manager restores the existing one instead.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * Sets, changes or resets the video encryption password: hosts EncryptionSettingPwdFragment with
 * this screen's extras (device_id, password_type, COMMON_ACCESSTOKEN) as its arguments.
 */
public class EncryptionPasswordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_encryption_password);
        if (savedInstanceState == null) {
            EncryptionSettingPwdFragment fragment = new EncryptionSettingPwdFragment();
            // When the intent has no extras, an empty Bundle is used, so the fragment always gets
            // non-null arguments.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }
}

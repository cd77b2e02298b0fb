/*
 * Hosts the set-up steps in one container. The guide step is added only on a fresh start, because
 * the fragment manager restores the current step otherwise. Step fragments register themselves
 * through setCurrentFragment and share the login handle and the password-error flag through this
 * activity. A handle of -1 means not logged in. closeSoftAP and onDestroy both log out and reset
 * the handle, so the logout happens once whichever runs first.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.company.NetSDK.INetSDK;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;

/**
 * Sets up a device through its own hotspot (soft AP), one step fragment after another in
 * device_soft_ap_content: guide, phone on the hotspot, device account, Wi-Fi list, Wi-Fi password,
 * confirm, and naming the device. The device type ("DOOR", "ALARM") comes in "module", or from
 * "fromDoor"/"fromAlarmBox". The device login of step 4 is kept here until the flow ends.
 */
public class DeviceSoftAPActivity extends BaseFragmentActivity {
    private Fragment currentFragment;
    private long loginHandle = -1;
    private boolean passwordError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_soft_ap_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.device_soft_ap_content, new DeviceSoftAPStep1GuideFragment()).commit();
        }
    }

    public String getDeviceType() {
        Intent intent = getIntent();
        // "module" wins over the two flags; with none of them set, the type is an empty string.
        if (intent.getStringExtra("module") != null) {
            return intent.getStringExtra("module");
        }
        if (intent.getBooleanExtra("fromDoor", false)) {
            return "DOOR";
        }
        // fromDoor is checked before fromAlarmBox, so when both are set the type is "DOOR".
        return intent.getBooleanExtra("fromAlarmBox", false) ? "ALARM" : "";
    }

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public long getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(long handle) {
        loginHandle = handle;
    }

    public boolean isPasswordError() {
        return passwordError;
    }

    public void setPasswordError(boolean error) {
        passwordError = error;
    }

    /** Leaves the set-up from the Wi-Fi steps. */
    public void exitSoftAPConfig() {
        closeSoftAP();
    }

    /** Logs out of the device if logged in and ends the set-up. */
    public void closeSoftAP() {
        if (loginHandle != -1) {
            INetSDK.Logout(loginHandle);
            // Reset so that onDestroy, which follows finish, doesn't log out a second time.
            loginHandle = -1;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers leaving by back or by the system, where closeSoftAP never ran.
        if (loginHandle != -1) {
            INetSDK.Logout(loginHandle);
            loginHandle = -1;
        }
        super.onDestroy();
    }
}

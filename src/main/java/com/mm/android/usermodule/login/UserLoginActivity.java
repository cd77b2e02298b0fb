/*
 * Signs the phone's cloud account in from an account and password form and reports the outcome to
 * whoever opened the screen. A tap on the login button reaches login(). So does a finished
 * register or reset that comes back through onActivityResult. login() runs the blocking cloud
 * login on its own thread and handles the returned code on the UI thread. Success updates the
 * account and closes the screen with RESULT_OK, and any other code shows a toast.
 */
package com.mm.android.usermodule.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.cloud.buss.task.DeviceListTask;
import com.cloud.utils.ErrorCode;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.eventbus.event.CloudEvent;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.util.AccountCodeHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * The cloud account's login: the account and password go to the cloud, which keeps the session;
 * a login fetches the account's details and devices, tells the screens that the cloud account changed and
 * closes this screen. Register and forgot password open the code pages (UserChangeActivity).
 */
public class UserLoginActivity extends Activity {
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_user_login);
        findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_manage_back_btn);
        findViewById(R.id.title_left_image).setOnClickListener(v -> finish());
        // The account field starts with the provider's stored username, so a returning user only
        // types the password.
        accountEdit = (EditText) findViewById(R.id.b_login_account);
        passwordEdit = (EditText) findViewById(R.id.b_login_password);
        accountEdit.setText(ProviderLocator.getAccountProvider().getUsername());
        findViewById(R.id.b_login_button).setOnClickListener(v -> login());
        // Register and forgot password open the same code screen with different verification
        // types, under request codes 0 and 1. onActivityResult does not look at the request code,
        // so both come back the same way.
        findViewById(R.id.b_login_register).setOnClickListener(v -> UserChangeActivity.startForResult(this,
                AccountCodeHelper.makeVerificationType(AccountCodeHelper.EMAIL, 0), 0));
        findViewById(R.id.b_login_forget).setOnClickListener(v -> UserChangeActivity.startForResult(this,
                AccountCodeHelper.makeVerificationType(AccountCodeHelper.EMAIL, 1), 1));
    }

    /** A register or password reset done: the account logs in with the password typed for it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with the verification extra logs in; a cancelled or empty return leaves
        // the form as it was.
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("USER_VERIFICATION_PARAMETER") != null) {
            UniAccountUniversalInfo info = (UniAccountUniversalInfo) data.getSerializableExtra("USER_VERIFICATION_PARAMETER");
            accountEdit.setText(info.getAccount());
            passwordEdit.setText(info.getPassword());
            login();
        }
    }

    private void login() {
        // The account is trimmed but the password is taken as typed, so spaces in a password are
        // kept.
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        // The button stays disabled until the answer reaches the UI thread, so a second tap cannot
        // start a second login meanwhile. It is enabled again on success and failure alike.
        findViewById(R.id.b_login_button).setEnabled(false);
        new Thread(() -> {
            // The cloud login blocks, so it runs on the cloud-login thread and only its code is
            // carried back through runOnUiThread.
            final int code = CloudManager.getInstance().login(account, password);
            runOnUiThread(() -> {
                findViewById(R.id.b_login_button).setEnabled(true);
                if (code == ErrorCode.ServiceErrorCode.SUCCESS) {
                    // The saved password is the one the provider now reports, the MD5 the cloud
                    // login keeps, not the typed text.
                    ProviderLocator.getAppProvider().saveAccountInfo(account, ProviderLocator.getAccountProvider().getPassword());
                    ProviderLocator.getAccountProvider().refreshUserInfo();
                    // The device list is fetched with the account's encrypt key, which
                    // AccountProvider returns as that same stored password.
                    new DeviceListTask(getApplicationContext(), account, ProviderLocator.getAccountProvider().getEncryptKey(), null).execute();
                    EventBus.getDefault().post(new CloudEvent(null));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The toast puts the cloud's error code into b_login_failed, and the screen
                    // stays open for another try.
                    Toast.makeText(this, getString(R.string.b_login_failed, code), Toast.LENGTH_SHORT).show();
                }
            });
        }, "cloud-login").start();
    }
}

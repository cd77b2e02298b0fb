package com.mm.android.usermodule.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.cloud.utils.ErrorCode;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.eventbus.event.CloudEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The cloud account's login: the account and password go to the cloud, which keeps the session;
 * a login tells the screens that the cloud account changed and closes this screen.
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
        accountEdit = (EditText) findViewById(R.id.b_login_account);
        passwordEdit = (EditText) findViewById(R.id.b_login_password);
        accountEdit.setText(ProviderLocator.getAccountProvider().getUsername());
        findViewById(R.id.b_login_button).setOnClickListener(v -> login());
    }

    private void login() {
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        findViewById(R.id.b_login_button).setEnabled(false);
        new Thread(() -> {
            final int code = CloudManager.getInstance().login(account, password);
            runOnUiThread(() -> {
                findViewById(R.id.b_login_button).setEnabled(true);
                if (code == ErrorCode.ServiceErrorCode.SUCCESS) {
                    ProviderLocator.getAppProvider().saveAccountInfo(account, password);
                    EventBus.getDefault().post(new CloudEvent(null));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.b_login_failed, code), Toast.LENGTH_SHORT).show();
                }
            });
        }, "cloud-login").start();
    }
}

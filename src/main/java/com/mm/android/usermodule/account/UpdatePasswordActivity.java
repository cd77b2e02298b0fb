/*
 * Collects the old, new and confirmation passwords and checks them locally. It then calls
 * CloudManager's modifyPassword on an AsyncTask and reports the returned service code as a toast.
 * A progress dialog covers the wait and is dismissed before the result is shown.
 */
package com.mm.android.usermodule.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cloud.utils.ErrorCode;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

/**
 * Changes the cloud account's password: the old one, the new one twice; the cloud checks the old
 * one.
 */
public class UpdatePasswordActivity extends BaseActivity {
    private TextView oldPassword;
    private TextView newPassword;
    private TextView confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_update_password);
        oldPassword = findViewById(R.id.update_password_old);
        newPassword = findViewById(R.id.update_password_new);
        confirmPassword = findViewById(R.id.update_password_confirm);
        findViewById(R.id.update_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String oldPwd = oldPassword.getText().toString();
        final String newPwd = newPassword.getText().toString();
        // The checks run in order and stop at the first failure, so an empty old or new password
        // is reported before a mismatch. The confirmation needs no empty check of its own because
        // it must equal a non-empty new password.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            showToast(R.string.common_msg_pwd_modify_pwd_not_null);
            return;
        }
        if (!newPwd.equals(confirmPassword.getText().toString())) {
            showToast(R.string.common_msg_pwd_modify_dif_pwd);
            return;
        }
        showProgressDialog(R.string.common_msg_wait, false);
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // Runs off the main thread; the returned code is handed to onPostExecute, which
                // runs on the main thread.
                return CloudManager.getInstance().modifyPassword(oldPwd, newPwd);
            }

            @Override
            protected void onPostExecute(Integer code) {
                dismissProgressDialog();
                // SUCCESS closes the screen, USER_OR_PASSWORD_ERROR gets the login error text, and
                // every other code gets the generic modify error text.
                if (code == ErrorCode.ServiceErrorCode.SUCCESS) {
                    showToast(R.string.common_msg_pwd_modify_success);
                    finish();
                } else if (code == ErrorCode.ServiceErrorCode.USER_OR_PASSWORD_ERROR) {
                    showToast(R.string.login_psw_error);
                } else {
                    showToast(R.string.common_msg_pwd_modify_pwd_error);
                }
            }
        }.execute();
    }
}

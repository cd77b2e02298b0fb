/*
 * Lets the user reset a device's encryption password with a check code sent to the account,
 * leaving all cloud work to AccountPasswordPresenter. initData picks where the code goes and packs
 * it with the device serial into an Intent for the presenter. The buttons then ask for a code, or
 * submit the code and the new password. The presenter answers through the view methods here, which
 * set the tip text, show toasts and progress, or finish with the result.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AccountPasswordContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.AccountPasswordPresenter;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

/**
 * A forgotten video encryption password of the cloud device "devSN": a check code goes to the
 * account's mail (or phone), and with it the new password is set. Success answers "success".
 */
public class EncryptionForgetPwdActivity extends BaseMvpActivity<AccountPasswordPresenter>
        implements AccountPasswordContract.AccountPasswordView, View.OnClickListener {
    private TextView tip;
    private EditText codeEdit;
    private EditText passwordEdit;
    private String account;

    @Override
    protected void initLayout() {
        setContentView(R.layout.b_encryption_forget_pwd);
    }

    @Override
    protected void initPresenter() {
        // initData dispatches to this presenter, so it must exist before initData runs.
        presenter = new AccountPasswordPresenter(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_manage_back_btn);
        tip = (TextView) findViewById(R.id.b_encryption_tip);
        codeEdit = (EditText) findViewById(R.id.et_valid_code);
        passwordEdit = (EditText) findViewById(R.id.new_password_edit);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        findViewById(R.id.b_encryption_get_code).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The username is the fallback; an email wins over a phone number, so a user with both set
        // gets the email and one with only a phone gets the phone.
        UniUserInfo user = ProviderLocator.getUserInfoProvider().getUserInfo();
        account = ProviderLocator.getUserInfoProvider().getUsername();
        if (user != null && !TextUtils.isEmpty(user.getEmail())) {
            account = user.getEmail();
        } else if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            account = user.getPhone();
        }
        // The kind of account info is chosen from the text alone: any account containing "@" is
        // treated as an email, everything else as a phone number, both with the reset-password
        // usage.
        UniAccountUniversalInfo info = account.contains("@")
                ? UniAccountUniversalInfo.createChangeEmailInfo(account, UniAccountUniversalInfo.Usage.ResetPassword)
                : UniAccountUniversalInfo.createChangePhoneInfo(account, UniAccountUniversalInfo.Usage.ResetPassword);
        Intent data = new Intent();
        // The serial arrives as "devSN" and is passed on to the presenter as "device_id".
        data.putExtra("device_id", getIntent().getStringExtra("devSN"));
        data.putExtra("ACCOUNT_INFO", info);
        presenter.dispatchIntentData(data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.b_encryption_get_code) {
            presenter.requestValidCode();
        } else if (id == R.id.confirm_btn) {
            // Both fields are trimmed, so leading or trailing spaces in the code or the password
            // are never sent.
            presenter.checkValidCodeAndCommitPassword(codeEdit.getText().toString().trim(),
                    passwordEdit.getText().toString().trim());
        }
    }

    @Override
    public void showLoading(int stringId, boolean cancelable) {
        showProgressRes(stringId, cancelable);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showError(int stringId) {
        showToastRes(stringId);
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void onValidCodeRequired(String action) {
        // The action argument is not read; the tip just asks for a check code.
        tip.setText(R.string.b_encryption_valid_code);
    }

    @Override
    public void onValidCodeSent() {
        // Names the account chosen in initData, so the user sees where the code went.
        tip.setText(getString(R.string.b_encryption_code_sent, account));
    }

    @Override
    public void onValidCodeVerified(String accessToken) {
    }

    @Override
    public void onPasswordWrong() {
        // Despite its name, this shows the invalid check code message.
        showToastRes(R.string.mobile_common_bec_user_invalid_valid_code);
    }

    @Override
    public void onPasswordSaved() {
        // The caller gets RESULT_OK with "success" set to "success"; leaving by the title image
        // finishes without setting a result, which Activity reports as RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra("success", "success"));
        finish();
    }

    @Override
    public void onSaveFinished() {
        hideProgress();
    }

    @Override
    public Context getContext() {
        return this;
    }
}

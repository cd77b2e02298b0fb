/*
 * Shows a device's video-encryption switch and, when it is on, a container with modify and
 * forget-password entries, delegating the decisions to a PasswordPresenter. Turning the switch on
 * first shows a risk warning and then calls presenter.requestSetPassword; turning it off calls
 * presenter.cancelModify. The view methods of the contract, such as goToSetPassword,
 * showPasswordDialog and updateEncryptionSwitch, are how the presenter drives the screen. One
 * VideoEncryDialogFragment collects a password: onPasswordEntered starts its loading state and
 * asks for verification, and onVerifyPasswordResult, showDialogError and setDialogShowing stop or
 * dismiss it. The set-password screen is opened for a result with request code 0, and a RESULT_OK
 * reply turns the switch on locally.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.VideoEncryptionContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.PasswordPresenter;
import com.mm.android.devicemodule.devicemanager_base.views.VideoEncryDialogFragment;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dialog.CommonAlertDialogWithTitle;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.utils.StringUtils2;

public class VideoEncryptionActivity<T extends VideoEncryptionContract.VideoEncryptionPresenterApi> extends BaseMvpFragmentActivity<T> implements View.OnClickListener,
        VideoEncryptionContract.VideoEncryptionView, VideoEncryDialogFragment.OnPasswordConfirmListener {
    private ImageView leftImage;
    private ImageView videoSwitch;
    private LinearLayout modifyLayout;
    private LinearLayout forgetLayout;
    private LinearLayout encryptionContainer;
    /**
     * Created lazily in showPasswordDialog and reused afterwards; until then it is null, which the
     * callbacks check before touching it.
     */
    private VideoEncryDialogFragment encryptionDialog;

    @Override
    protected void registerIntentReceiver() {
        // Sets the layout; the findViewById lookups in initView depend on it being in place.
        setContentView(R.layout.device_module_device_video_encryption);
    }

    @Override
    protected void initView() {
        leftImage = (ImageView) findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_btn_back);
        leftImage.setOnClickListener(this);

        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        rightImage.setVisibility(View.INVISIBLE);
        rightImage.setBackgroundResource(R.drawable.common_nav_refresh_n);

        TextView centerText = (TextView) findViewById(R.id.title_center);
        centerText.setText(R.string.device_module_custom_video_encryption);
        encryptionContainer = (LinearLayout) findViewById(R.id.device_custom_video_encryption_container);
        videoSwitch = (ImageView) findViewById(R.id.device_custom_video_switch);
        modifyLayout = (LinearLayout) findViewById(R.id.device_custom_video_encryption_modify);
        forgetLayout = (LinearLayout) findViewById(R.id.device_custom_video_encryption_forget);
        videoSwitch.setOnClickListener(this);
        modifyLayout.setOnClickListener(this);
        forgetLayout.setOnClickListener(this);
    }

    @Override
    protected void unregisterIntentReceiver() {
        // Creates the presenter; initData and every click handler call presenter, so this must
        // have run before them.
        presenter = (T) new PasswordPresenter<>(this);
    }

    @Override
    protected void initData() {
        // Passes the launch Intent to the presenter; nothing else in this activity reads its
        // extras.
        presenter.loadFromIntent(getIntent());
    }

    @Override
    public void updateEncryptionSwitch(boolean isOpen) {
        videoSwitch.setSelected(isOpen);
        // GONE rather than INVISIBLE, so the hidden container takes no space.
        encryptionContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void goToSetPassword(Bundle bundle) {
        Intent intent = new Intent(this, EncryptionPasswordActivity.class);
        intent.putExtras(bundle);
        // Request code 0 is what onActivityResult checks to turn the switch on after the password
        // is set.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onVerifyPasswordResult(boolean isRight, String password) {
        // A verification reply that arrives after the dialog closed or while the activity is
        // finishing is dropped. A correct password goes on to submitPassword with the dialog still
        // loading; a wrong one stops loading, hides progress and shows an error toast, leaving the
        // dialog open for another try.
        if (!isFinishing() && encryptionDialog != null && encryptionDialog.isVisible()) {
            if (isRight) {
                presenter.submitPassword(password);
            } else {
                encryptionDialog.stopLoading();
                hideProgress();
                showCenterToastRes(R.string.login_psw_error);
            }
        }
    }

    @Override
    public void showDialogError(String errMsg) {
        if (!isFinishing() && encryptionDialog != null && encryptionDialog.isVisible()) {
            encryptionDialog.stopLoading();
            showCenterToast(errMsg);
        }
    }

    @Override
    public void showPasswordDialog() {
        if (encryptionDialog == null) {
            encryptionDialog = new VideoEncryDialogFragment(this);
            encryptionDialog.setCancelable(false);
        }
        // Keeps the same fragment from being shown twice, for example when a show is still pending
        // or the dialog is being removed.
        if (!encryptionDialog.isAdded() && !encryptionDialog.isVisible() && !encryptionDialog.isRemoving()) {
            encryptionDialog.show(getSupportFragmentManager(), encryptionDialog.getClass().getName());
        }
    }

    @Override
    public void goToModifyPassword(Bundle bundle) {
        Intent intent = new Intent(this, EncryptionPasswordActivity.class);
        intent.putExtras(bundle);
        // Started without a result, so coming back from these screens does not change the switch
        // here.
        startActivity(intent);
    }

    @Override
    public void goToResetPassword(Bundle bundle) {
        Intent intent = new Intent(this, EncryptionPasswordActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onError(String errMsg) {

    }

    @Override
    public void setDialogShowing(boolean ishowing) {
        // Only false acts: it stops the loading state and dismisses a visible dialog; true is
        // ignored.
        if (!ishowing && encryptionDialog != null && encryptionDialog.isVisible()) {
            encryptionDialog.stopLoading();
            encryptionDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_custom_video_switch) {
            // The switch's selected state stands for encryption being on: on leads to
            // cancelModify, off goes through the risk warning before requestSetPassword.
            if (videoSwitch.isSelected()) {
                presenter.cancelModify();
            } else {
                showRiskDialog();
            }
        } else if (id == R.id.device_custom_video_encryption_modify) {
            presenter.modifyPassword();
        } else if (id == R.id.device_custom_video_encryption_forget) {
            showForgetPasswordDialog();
        } else if (id == R.id.title_left_image) {
            finish();
        }
    }

    private void showRiskDialog() {
        new CommonAlertDialog.Builder(this)
                .setMessage(R.string.device_manager_encryption_risk_tip_content)
                .setCancelable(false)
                .setPositiveButton(R.string.common_button_open, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int witch) {
                        presenter.requestSetPassword();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int witch) {

                    }
                }).show();
    }

    private void showForgetPasswordDialog() {
        UniUserInfo uniUserInfo = ProviderLocator.getAccountProvider().getUserInfo();
        String content;
        // With account info the tip is formatted with the masked email; without it the string is
        // fetched with no format arguments.
        if (uniUserInfo != null) {
            String email = uniUserInfo.getEmail();
            content = getString(R.string.custom_send_code_to_mail_tip, StringUtils2.maskEmail(email));
        } else {
            content = getString(R.string.custom_send_code_to_mail_tip);
        }
        new CommonAlertDialogWithTitle.Builder(this)
                .setTitle(R.string.custom_modify_video_encryption_passwrd)
                .setMessage(content)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialogWithTitle.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialogWithTitle dialog, int which) {
                        presenter.forgetPassword();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialogWithTitle.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialogWithTitle dialog, int which) {

                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a cancelled result leaves the switch unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            updateEncryptionSwitch(true);
        }
    }

    @Override
    public void dismissPasswordDialog() {
        // No null check here, so showPasswordDialog must have created the dialog first.
        encryptionDialog.dismiss();
    }

    @Override
    public void onPasswordEntered(int witch, String password) {
        if (encryptionDialog != null) {
            // The dialog stays in its loading state until onVerifyPasswordResult, showDialogError
            // or setDialogShowing(false) stops it.
            encryptionDialog.startLoading();
        }
        presenter.verifyEncryptPassword(password);
    }
}

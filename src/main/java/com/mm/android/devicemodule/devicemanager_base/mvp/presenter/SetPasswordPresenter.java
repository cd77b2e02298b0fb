/*
 * Saves a device password in one of three flows chosen by passwordType. For SettingPassword it
 * first calls verifyEncryptionPassword with an empty password argument to get an access token,
 * then saves with it. For ModifyPassword or ForgetPassword it saves directly with the token the
 * caller passes. The password reaches the model exactly as given, with no encryption here. The
 * device id arrives as an argument, not from the intent or bundle.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.devicemanager_base.helper.DevManagerConstantHelper;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.SetPasswordContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.ModifyPasswordModelApi;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.EncryptionVerifyModel;
import com.mm.android.devicemodule.res.DeviceModuleStrings;
import com.mm.android.mobilecommon.base.handler.WeakBusinessHandler;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtils;

public class SetPasswordPresenter<T extends SetPasswordContract.SetPasswordView, F extends ModifyPasswordModelApi> extends BasePresenter<T> implements SetPasswordContract.SetPasswordPresenterApi {

    public SetPasswordPresenter(T view) {
        super(view);
        initModel();
    }

    /**
     * Only forwards to the base class, and the same holds for dispatchIntentData. This presenter
     * reads nothing from either source.
     */
    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
    }


    private void initModel() {
        // The assignment is an unchecked cast, so the model is always an EncryptionVerifyModel.
        model = (F) new EncryptionVerifyModel();
    }

    private F model;

    WeakBusinessHandler settingHandler;

    @Override
    public void savePassword(String sn, String password, String passwordType, String accessToken) {
        // Types are compared with the enum's name(), so passwordType must match exactly. An
        // unknown type, or a modify or forget type with an empty token, does nothing at all, not
        // even show a loading dialog.
        if (DevManagerConstantHelper.PasswordType.SettingPassword.name().equals(passwordType)) {
            handleSettingPassword(sn, password);
        } else if ((DevManagerConstantHelper.PasswordType.ModifyPassword.name().equals(passwordType) || DevManagerConstantHelper.PasswordType.ForgetPassword.name().equals(passwordType)) && !TextUtils.isEmpty(accessToken)) {
            handleModifyPassword(sn, password, accessToken);
        }
    }

    private void handleSettingPassword(final String deviceId, final String password) {
        settingHandler = new WeakBusinessHandler(viewRef) {

            @Override
            public void onPrepare() {
                viewRef.get().showLoading(DeviceModuleStrings.common_msg_wait, false);
            }

            // onFinish is empty, so the loading dialog stays open while the flow goes on to the
            // save step.
            @Override
            protected void onFinish() {

            }

            @Override
            public void handleBusiness(Message msg) {
                // On success the reply's VerifyEncryptInfo supplies the token for the save step.
                if (msg != null && msg.what == 1) {
                    VerifyEncryptInfo verifyEncryptInfo = (VerifyEncryptInfo) msg.obj;
                    LogUtils.log("DevicePassword", "handleSettingPassword verifyEncryptInfo:" + verifyEncryptInfo);
                    if (verifyEncryptInfo != null) {
                        String accessToken = verifyEncryptInfo.getAccessToken();
                        // An empty token stops the flow here, without calling the save step or
                        // showing an error.
                        if (!TextUtils.isEmpty(accessToken)) {
                            handleModifyPassword(deviceId, password, accessToken);
                        }
                    } else {
                        viewRef.get().hideLoading();
                    }
                } else {
                    viewRef.get().hideLoading();
                    // A failure with arg1 == 2027 is reported as a wrong password. Every other
                    // failure, including a null message, shows the save-failed text.
                    if (msg != null && msg.arg1 == 2027) {
                        viewRef.get().onPasswordWrong();
                    } else {
                        viewRef.get().showError(DeviceModuleStrings.emap_save_failed);
                    }
                }
            }
        };
        model.verifyEncryptionPassword(deviceId, "", settingHandler);
    }

    WeakBusinessHandler modifyPasswordHandler;

    private void handleModifyPassword(String sn, String password, String accessToken) {
        LogUtils.log("DevicePassword", "handleModifyPassword:" + sn);
        modifyPasswordHandler = new WeakBusinessHandler(viewRef) {
            @Override
            public void onPrepare() {
                viewRef.get().showLoading(DeviceModuleStrings.common_msg_wait, false);
            }

            @Override
            protected void onFinish() {
                viewRef.get().hideLoading();
            }

            @Override
            public void handleBusiness(Message msg) {
                if (msg != null && msg.what == 1) {
                    viewRef.get().onPasswordSaved();
                } else {
                    viewRef.get().showError(DeviceModuleStrings.emap_save_failed);
                }
            }
        };
        // The password reaches the model unchanged, and this handler's onFinish hides the loading
        // dialog once the result arrives.
        model.modifyEncryptionPassword(sn, password, accessToken, modifyPasswordHandler);
    }
}

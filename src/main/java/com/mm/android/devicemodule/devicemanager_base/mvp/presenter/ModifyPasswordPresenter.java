/*
 * Changes a device password after checking the old one. checkOldPasswordAndModifyPassword encrypts
 * the old password with the device id as key and asks the model to verify it. When the returned
 * VerifyEncryptInfo is valid, handleModifyPassword encrypts the new password the same way and
 * sends it with the returned access token. deviceId must be dispatched from an intent or bundle
 * first, because both encryption calls and both model calls use it. Each step keeps its handler in
 * a field, and a later call replaces it.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.ModifyPasswordContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.EncryptionVerifyModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.ModifyPasswordModelApi;
import com.mm.android.devicemodule.res.DeviceModuleStrings;
import com.mm.android.mobilecommon.base.handler.WeakBusinessHandler;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.SecurityUtils;

public class ModifyPasswordPresenter<T extends ModifyPasswordContract.ModifyPasswordView, F extends ModifyPasswordModelApi> extends BasePresenter<T> implements ModifyPasswordContract.ModifyPasswordPresenterApi {
    String deviceId;
    protected F model ;

    /**
     * The application context from ProviderLocator. It supplies the wrong-password string, while
     * other errors use the view's context.
     */
    Context context;

    public ModifyPasswordPresenter(T model) {
        super(model);
        context = ProviderLocator.getAppProvider().getAppContext();
        initModel();
    }

    private void initModel() {
        // The assignment is an unchecked cast, so the model is always an EncryptionVerifyModel
        // whatever F is declared.
        model = (F) new EncryptionVerifyModel();
    };

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            deviceId = intent.getExtras().getString("device_id");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            deviceId = bundle.getString("device_id");

        }
    }

    @Override
    public void checkOldPasswordAndModifyPassword(final String oldPassword, final String newPassword) {
        LogUtils.log("DevicePassword","checkOldPasswordAndModifyPassword mDeviceId:"+deviceId);
        // The old password is checked only in encrypted form, keyed by deviceId, so deviceId must
        // already be set.
        String encryptOldPsw = SecurityUtils.encryptAesWithKey(oldPassword, deviceId);
        checkPasswordHandler = new WeakBusinessHandler(viewRef){
            @Override
            public void onPrepare() {
                viewRef.get().showLoading(DeviceModuleStrings.common_msg_wait, false);
            }

            // onFinish is empty, so the loading dialog stays up between verification and save.
            // Each branch that ends the flow hides it itself.
            @Override
            protected void onFinish() {
            }

            @Override
            protected void handleBusiness(Message msg) {
                if(viewRef.get().isActive()) {
                    LogUtils.log("DevicePassword","handleBusinessFinally is enter what:"+msg.what);
                    if (msg.what == 1) {
                        VerifyEncryptInfo verifyEncryptInfo = (VerifyEncryptInfo) msg.obj;
                        // A successful reply can still carry an invalid result. That case is shown
                        // as a wrong-password error and never reaches the save step.
                        if(verifyEncryptInfo.isValid()){
                            handleModifyPassword(deviceId,newPassword,verifyEncryptInfo.getAccessToken());
                        }else{
                            viewRef.get().hideLoading();
                            viewRef.get().showError(context.getString(DeviceModuleStrings.login_psw_error));
                        }
                    } else {
                        viewRef.get().hideLoading();
                        // A failure without a BusinessException only hides the loading dialog and
                        // shows no message.
                        if(msg.obj instanceof  BusinessException){
                            BusinessException e = (BusinessException) msg.obj;
                            viewRef.get().showError(ErrorMessages.getErrorMessage(e,viewRef.get().getContext()));
                        }
                    }
                }
            }
        };
        model.verifyEncryptionPassword(deviceId, encryptOldPsw, checkPasswordHandler);
    }

    private WeakBusinessHandler checkPasswordHandler;
    private WeakBusinessHandler modifyPasswordHandler;

    private void handleModifyPassword(String sn, String password, String accessToken){
        // Encrypts with the deviceId field, not the sn parameter. When called from the verify
        // handler the two are the same value.
        String rtspAuthPassword = SecurityUtils.encryptAesWithKey(password, deviceId);
        LogUtils.log("DevicePassword","handleModifyPassword sn:"+sn);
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
                // Any reply other than what == 1, including a null message, shows the generic
                // save-failed text. The dialog is hidden in onFinish.
                if (msg != null && msg.what == 1) {
                    viewRef.get().onPasswordSaved();
                } else {
                    viewRef.get().showError(DeviceModuleStrings.emap_save_failed);
                }

            }
        };
        model.modifyEncryptionPassword(sn, rtspAuthPassword, accessToken, modifyPasswordHandler);
    }
}

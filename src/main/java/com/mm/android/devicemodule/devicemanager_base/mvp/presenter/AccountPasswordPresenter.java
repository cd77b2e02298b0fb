/*
 * Drives a two-step device password flow for a user account. requestValidCode asks the model to
 * bind the account and reports whether a verification code was sent.
 * checkValidCodeAndCommitPassword stores the code on the account, asks the model to unbind it, and
 * on success uses the returned access token to save the new device password. Device id and account
 * info come from the intent or bundle and must be dispatched first, because both requests skip the
 * model call while accountInfo is null. Each step builds its own WeakBusinessHandler over the view
 * reference, and what == 1 marks success in handleBusiness.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AccountPasswordContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.AccountPasswordModelApi;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.EncryptionPasswordModel;
import com.mm.android.devicemodule.res.DeviceModuleStrings;
import com.mm.android.mobilecommon.base.handler.WeakBusinessHandler;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.SecurityUtils;

public class AccountPasswordPresenter<T extends AccountPasswordContract.AccountPasswordView, F extends AccountPasswordModelApi> extends BasePresenter<T> implements AccountPasswordContract.AccountPasswordPresenterApi {

    /**
     * Set only by dispatchBundleData or dispatchIntentData. While it is null, both requests still
     * create their handlers but never call the model.
     */
    protected UniAccountUniversalInfo accountInfo;
    /**
     * Sent as sn in the final save and used as the key when encrypting the new password.
     */
    private String deviceId;
    protected F model;

    public AccountPasswordPresenter(T view) {
        super(view);
        initModel();
    }

    private void initModel() {
        // The assignment is an unchecked cast, so the model is always an EncryptionPasswordModel
        // whatever F a subclass declares.
        model = (F) new EncryptionPasswordModel();
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle!=null){
            // A later dispatch overwrites both fields, and a missing key leaves the field null.
            deviceId = bundle.getString("device_id");
            accountInfo = (UniAccountUniversalInfo) bundle.getSerializable("ACCOUNT_INFO");
        }
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent!=null){
            deviceId = intent.getStringExtra("device_id");
            accountInfo = (UniAccountUniversalInfo) intent.getSerializableExtra("ACCOUNT_INFO");
        }
    }

    @Override
    public void requestValidCode() {
        // A fresh handler replaces the earlier one each time a code is requested.
        validCodeHandler = new WeakBusinessHandler<T>(viewRef) {
            @Override
            public void onPrepare() {
                viewRef.get().showLoading(DeviceModuleStrings.common_msg_wait, false);
            }

            @Override
            protected void onFinish() {
                viewRef.get().hideLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                // Results that arrive after the view stops being active are dropped.
                if (viewRef.get().isActive()) {
                    if (msg.what == 1) {
                        viewRef.get().onValidCodeSent();
                    } else if ((msg.obj instanceof BusinessException)) {
                        BusinessException be = (BusinessException) msg.obj;
                        // Error code 2026 asks the view for a code again, and the account type
                        // picks the phone or email label. Error code 2027 is reported as a wrong
                        // password, and any other code is shown as an error message.
                        if (be.errorCode == 2026) {
                           viewRef.get().onValidCodeRequired(accountInfo.getAccountType() ==  UniAccountUniversalInfo.AccountType.Phone?"GetValidCodeToPhone":"GetValidCodeToEmail");
                        } else if (be.errorCode == 2027) {
                           viewRef.get().onPasswordWrong();
                        } else {
                            viewRef.get().showError(ErrorMessages.getErrorMessage(be, viewRef.get().getContext()));
                        }

                    }
                }
            }
        };

        if (accountInfo != null) {
            model.bindUniAccount(accountInfo, validCodeHandler);
        }
    }

    @Override
    public void checkValidCodeAndCommitPassword(String validCode, String password) {
        // This handler's onFinish does nothing, so the loading dialog stays up after a successful
        // check. It is then closed by the save handler, or by the hideLoading call in the failure
        // branch.
        passwordHandler = new WeakBusinessHandler<T>(viewRef) {

            @Override
            public void onPrepare() {
                viewRef.get().showLoading(DeviceModuleStrings.common_msg_wait, false);
            }

            @Override
            protected void onFinish() {

            }


            @Override
            protected void handleBusiness(Message msg) {
                if (viewRef.get().isActive()) {
                    LogUtils.log("DevicePassword","checkValidCodeAndCommitPasssWord handleBusinessFinally what:"+msg.what);
                    if ((msg.what == 1)) {
                        // On success the message object holds the access token. The token is
                        // reported to the view and passed straight to the save step.
                        String accessToken = (String) msg.obj;
                        viewRef.get().onValidCodeVerified(accessToken);
                        handleModifyPassword(deviceId, password, accessToken);
                    } else {
                        viewRef.get().hideLoading();
                        if (msg.obj instanceof BusinessException) {
                            BusinessException be = (BusinessException) msg.obj;
                            // Every listed case falls into default, so only the 2026 and 2027
                            // checks below change the outcome. Unlike requestValidCode, 2026 here
                            // shows the error message before asking for a new code.
                            switch (be.errorCode) {
                                case 23020:
                                case 23021:
                                case 23022:
                                case 2025:
                                case 2026:
                                case 2027:
                                default:
                                    if (be.errorCode == 2026) {
                                        viewRef.get().showError(ErrorMessages.getErrorMessage(be, viewRef.get().getContext()));
                                        viewRef.get().onValidCodeRequired(accountInfo.getAccountType() ==  UniAccountUniversalInfo.AccountType.Phone?"GetValidCodeToPhone":"GetValidCodeToEmail");
                                    } else if (be.errorCode == 2027) {
                                        viewRef.get().onPasswordWrong();
                                    } else {
                                        viewRef.get().showError(ErrorMessages.getErrorMessage(be, viewRef.get().getContext()));
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        };
        if (accountInfo != null) {
            // The code travels on the account object, so it is set just before the account is
            // handed to unbindUniAccount.
            accountInfo.setValideCode(validCode);
            model.unbindUniAccount(accountInfo, passwordHandler);
        }
    }

    private WeakBusinessHandler<T> validCodeHandler;
    private WeakBusinessHandler<T> passwordHandler;

    private void handleModifyPassword(String sn, String password, String accessToken) {
        // The new password goes through SecurityUtils.encryptAesWithKey keyed by sn, and only that
        // result is sent to the model.
        String rtspAuthPassword = SecurityUtils.encryptAesWithKey(password, sn);
        LogUtils.log("DevicePassword","handleModifyPassword sn:"+sn);
        modifyPasswordHandler = new WeakBusinessHandler(viewRef) {
            @Override
            public void onPrepare() {
                viewRef.get().showLoading(DeviceModuleStrings.common_msg_wait, false);
            }

            @Override
            protected void onFinish() {
                // onFinish calls the view's onSaveFinished instead of hideLoading.
                viewRef.get().onSaveFinished();
            }

            @Override
            public void handleBusiness(Message msg) {
                if (msg != null && msg.what == 1) {
                    viewRef.get().onPasswordSaved();
                }else if (msg != null && msg.what == 2 && msg.arg1 == 2027) {
                    viewRef.get().onPasswordWrong();
                } else {
                    viewRef.get().showError(DeviceModuleStrings.emap_save_failed);
                }

            }
        };
        model.setEncryptionPassword(sn, rtspAuthPassword, accessToken, modifyPasswordHandler);
    }

    private WeakBusinessHandler modifyPasswordHandler;


}

/*
 * Drives the video-encryption password screen for one device: it takes the device from an Intent
 * or Bundle, reloads the stored copy and shows whether encryption is on. verifyEncryptPassword
 * checks the entered password through the model, and submitPassword then either opens the
 * modify-password page or asks the model to turn encryption off. Forgotten passwords go through
 * sendResetCode, which builds account info from the user's phone or email and requests a
 * verification code before opening the reset page. Each model call gets a fresh
 * WeakBusinessHandler that reports results back to the view held in viewRef.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.helper.DevManagerConstantHelper;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.PasswordContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.VideoEncryptionContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.PasswordModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.PasswordModelImpl;
import com.mm.android.mobilecommon.base.handler.WeakBusinessHandler;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

/**
 * The constructor assigns a PasswordModelImpl to the protected model field through an unchecked
 * cast to F, so a subclass whose F is a different model type has to overwrite model itself.
 */
public class PasswordPresenter<T extends PasswordContract.View, F extends PasswordModel> extends BasePresenter<T> implements VideoEncryptionContract.VideoEncryptionPresenterApi {

    /**
     * Device being configured; refreshDevice may replace it with the stored copy, and its cloud
     * device's SN identifies it in every request and page bundle.
     */
    private Device device;
    /**
     * Decides what submitPassword does after verification; cancelModify resets it to false.
     */
    private boolean modifyMode;
    protected F model;
    /**
     * Each field holds the handler of the latest request of its kind, and every new call replaces
     * the stored handler.
     */
    WeakBusinessHandler passwordHandler;
    WeakBusinessHandler forgetPasswordHandler;
    WeakBusinessHandler closeEncryptionHandler;

    public PasswordPresenter(T view) {
        super(view);
        model = (F)new PasswordModelImpl();
    }

    @Override
    public void loadFromIntent(Intent intent) {
        super.loadFromIntent(intent);
        if (null != intent) {
            device = (Device) intent.getSerializableExtra("device");
            // The device is refreshed and the encryption state shown only when both the device and
            // its cloud device are present; encrypt mode 1 is displayed as on and any other value
            // as off.
            if (null != device && null != device.getCloudDevice()) {
                refreshDevice();

                viewRef.get().showEncryptState(device.getCloudDevice().getEncryptMode() == 1);
            }
        }
    }

    /**
     * For a cloud id the DAO is queried under the account username with the device's ip value, and
     * the current object is kept when nothing matches; for any other id the local database result
     * replaces the device without a null check.
     */
    public void refreshDevice() {
        // ids from 1000000 up belong to cloud devices, looked up by serial number
        if (device.getId() >= 1000000) {
            DeviceEntity deviceEntity = DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(), ProviderLocator.getAccountProvider().getUsername(3)).getDeviceBySN(device.getIp());
            if (null != deviceEntity) {
                device = deviceEntity.toDevice();
            }
        } else {
            device = DeviceDbManager.getInstance().getDeviceById(device.getId());
        }
    }

    @Override
    public void loadFromBundle(Bundle bundle) {
        super.loadFromBundle(bundle);
        if (null != bundle) {
            // Same steps as loadFromIntent, but the device is read under the "videoEncryDevice"
            // key rather than "device".
            device = (Device) bundle.getSerializable("videoEncryDevice");
            if(null != device && null != device.getCloudDevice()){
                refreshDevice();
                viewRef.get().showEncryptState(device.getCloudDevice().getEncryptMode() == 1);
            }
        }
    }

    @Override
    public void requestSetPassword() {
        sendPasswordRequest(DevManagerConstantHelper.PasswordType.SettingPassword.name(), null);
    }

    /**
     * The receiving page gets the device SN, the password type name and the token;
     * requestSetPassword passes a null token because nothing has been verified yet.
     */
    public void sendPasswordRequest(String passwordType, String accessToken) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.getCloudDevice().getSN());
        bundle.putString("password_type", passwordType);
        bundle.putString("COMMON_ACCESSTOKEN", accessToken);
        viewRef.get().gotoPasswordPage(bundle);
    }

    @Override
    public void verifyEncryptPassword(String password) {

        // The plain password is AES-encrypted with the device SN as the key before it reaches the
        // model, so the same password yields different ciphertexts for different devices.
        String encryPassword = SecurityUtils.encryptAesWithKey(password,device.getCloudDevice().getSN());

        // onFinish is empty, so on success the progress dialog is not closed here; only a null
        // result or a failure cancels it.
        passwordHandler = new WeakBusinessHandler(viewRef) {
            @Override
            public void onPrepare() {
                viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
            }

            @Override
            protected void onFinish() {

            }

            @Override
            protected void handleBusiness(Message msg) {
                // Results arriving after the view has become inactive are dropped without touching
                // the UI.
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                LogUtils.debug("jdoe", "handleBusinessFinally is enter what:" + msg.what);
                // what 1 carries a VerifyEncryptInfo; validity and the access token go to the
                // view, which uses the token for the next step.
                if (msg.what == 1) {
                    VerifyEncryptInfo info = (VerifyEncryptInfo) msg.obj;
                    if (null != info) {
                        viewRef.get().onVerifyResult(info.isValid(),info.getAccessToken());
                    }else{
                        viewRef.get().cancelProgressDialog();
                    }

                } else {
                    viewRef.get().cancelProgressDialog();
                    // Failures that do not carry a BusinessException only close the dialog and
                    // show no message.
                    if (msg.obj instanceof BusinessException) {
                        BusinessException e = (BusinessException) msg.obj;
                        viewRef.get().showToastInfo(ErrorMessages.getErrorMessage(e, viewRef.get().getContext()));
                    }

                }
            }
        };
        model.verifyEncryptPassword(device.getCloudDevice().getSN(), encryPassword, passwordHandler);
    }

    @Override
    public void cancelModify() {
        modifyMode = false;
        viewRef.get().onModifyCancelled();
    }

    @Override
    public void submitPassword(String accessToken) {
        // The token from verification either opens the modify page or is passed on as the password
        // for closing encryption.
        if (modifyMode) {
            sendPasswordRequest(DevManagerConstantHelper.PasswordType.ModifyPassword.name(), accessToken);
        } else {
            closeVideoEncryption(accessToken);
        }
    }

    @Override
    public void modifyPassword() {
        showModifyPasswordPage();
    }

    @Override
    public void forgetPassword() {
        sendResetCode();
    }

    public void sendResetCode() {
        // Unlike the verify handler, onFinish always closes the progress dialog here.
        forgetPasswordHandler = new WeakBusinessHandler<T>(viewRef) {
            @Override
            public void onPrepare() {
                viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {

                    // The code was sent, so the reset page opens with freshly built account info.
                    UniAccountUniversalInfo uniAccountUniversalInfo = buildAccountInfo();
                    showResetPasswordPage(uniAccountUniversalInfo);

                } else if (msg.obj instanceof BusinessException) {
                    BusinessException exception = (BusinessException) msg.obj;
                    // Error code 2026 is not shown as an error; instead the view is asked to get a
                    // code, with the action chosen by account type: phone accounts use
                    // GetValidCodeToPhone and all others GetValidCodeToEmail.
                    if (exception.errorCode == 2026) {
                        UniAccountUniversalInfo info = buildAccountInfo();
                        String action = info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail";
                        viewRef.get().showGetValidCode(action);

                    } else {
                        viewRef.get().showErrorDialog(ErrorMessages.getErrorMessage(exception, viewRef.get().getContext()));
                    }
                }
            }
        };
        // When the user has neither phone nor email, no request is made and the handler is never
        // used, so the view gets no feedback; buildAccountInfo is called again for the request and
        // builds a new object.
        if (null != buildAccountInfo()) {
            model.sendValidCode(buildAccountInfo(),forgetPasswordHandler);
        }
    }

    private void showResetPasswordPage(UniAccountUniversalInfo uniAccountUniversalInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.getCloudDevice().getSN());
        bundle.putString("password_type", DevManagerConstantHelper.PasswordType.ForgetPassword.name());
        bundle.putSerializable("ACCOUNT_INFO", uniAccountUniversalInfo);
        viewRef.get().gotoResetPasswordPage(bundle);
    }

    private void showModifyPasswordPage() {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.getCloudDevice().getSN());
        bundle.putString("password_type", DevManagerConstantHelper.PasswordType.ModifyPassword.name());
        viewRef.get().gotoModifyPasswordPage(bundle);
    }

    /**
     * The parameter receives the access token from submitPassword.
     */
    private void closeVideoEncryption(String password) {
        closeEncryptionHandler = new WeakBusinessHandler(viewRef) {
            @Override
            public void onPrepare() {
                // setOperating marks the view busy for the length of the request, and onFinish
                // clears it together with the dialog.
                viewRef.get().setOperating(true);
                viewRef.get().showProgressDialog(R.string.common_msg_wait,false);
            }

            @Override
            protected void onFinish() {
                viewRef.get().setOperating(false);
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void handleBusiness(Message msg) {
                LogUtils.debug("jdoe","closeVideoEncryption handleBusinessFinally msg:"+msg);
                // Only what 1 counts as success and switches the view to "not encrypted"; a null
                // message or any other code shows a generic failure toast.
                if (null != msg && msg.what == 1) {
                    viewRef.get().showEncryptState(false);
                } else {
                    viewRef.get().showToastRes(R.string.mobile_common_bec_operate_fail);
                }
            }
        };
        model.closeVideoEncryption(device.getCloudDevice().getSN(),password, closeEncryptionHandler);
    }

    /**
     * Phone takes precedence over email: a user with both gets phone-based info; null is returned
     * when there is no user info or both fields are empty.
     */
    public UniAccountUniversalInfo buildAccountInfo() {
        UniUserInfo userInfo = model.getUserInfo();
        UniAccountUniversalInfo universalInfo = null;
        if (null != userInfo) {
            if (!TextUtils.isEmpty(userInfo.getPhone())) {
                universalInfo = UniAccountUniversalInfo.createChangePhoneInfo(userInfo.getPhone(), UniAccountUniversalInfo.Usage.ResetCustomPassword);
            } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
                universalInfo = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.ResetCustomPassword);
            }
        }
        return universalInfo;
    }
}

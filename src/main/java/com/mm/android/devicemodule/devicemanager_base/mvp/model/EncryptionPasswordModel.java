/*
 * Implements the account-password model. Uni-account binding and unbinding go straight to the
 * account provider, which receives the caller's Handler. The encryption-password change runs as a
 * HandlerSubscriber via subscribeOnIo. setEncryptionPassword asks the SaaS provider for the
 * change, mirrors it into the per-user DeviceDao on success, and posts what=1 with the Boolean
 * outcome as obj.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.os.Handler;

import com.cloud.db.dao.DeviceDao;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.AESUtils;

public class EncryptionPasswordModel implements AccountPasswordModelApi {
    /**
     * Resolved at construction and used to open the DeviceDao for the current username.
     */
    Context context = ProviderLocator.getAppProvider().getAppContext();

    @Override
    public void bindUniAccount(UniAccountUniversalInfo info, Handler handler) {
        ProviderLocator.getAccountProvider().bindUniAccount(info, handler);
    }

    @Override
    public void unbindUniAccount(UniAccountUniversalInfo info, Handler handler) {
        ProviderLocator.getAccountProvider().unbindUniAccount(info, handler);
    }

    @Override
    public void setEncryptionPassword(final String deviceId, final String oldPassword, final String newPassword, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                //修改密码
                boolean isSuccess = ProviderLocator.getSaasProvider().modifyEncryptionPassword(deviceId, oldPassword, newPassword, 15000);

                // The local store is updated and encrypt mode set to 1 when the remote change succeeds,
                // using the value decrypted from oldPassword with the device id as key: callers hand
                // the new password there and the verification's token as newPassword.
                if (isSuccess) {
                    String forTheModifiedPassword = AESUtils.decryptAesWithKey(oldPassword, deviceId);
                    // The table is chosen by getUsername(3) on the account custom provider, the
                    // same lookup the device-list queries use.
                    DeviceDao instance = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
                    instance.updateVideoEncryPwd(deviceId, forTheModifiedPassword);
                    instance.updateEncryptMode(deviceId, 1);
                }
                // Posted on both outcomes; since what is always 1, receivers read success from obj
                // as a Boolean.
                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(1, isSuccess).sendToTarget();
            }
        };
        // A fresh SubscriptionManager is created per call rather than held in a field, so calls
        // share no executor.
        SubscriptionManager taskExecutor = new SubscriptionManager();
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }
}

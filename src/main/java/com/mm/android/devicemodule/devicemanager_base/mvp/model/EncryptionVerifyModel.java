/*
 * Covers two steps of an encryption-password flow. verifyEncryptionPassword logs the device id and
 * passes the check straight to the video-encryption provider, which reports to the caller's
 * Handler itself. modifyEncryptionPassword runs the SaaS change as a HandlerSubscriber and writes
 * the decrypted password and encrypt mode 1 into the user's DeviceDao on success. It then posts
 * what=1 with the Boolean result.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.os.Handler;

import com.cloud.db.dao.DeviceDao;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.AESUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

public class EncryptionVerifyModel implements ModifyPasswordModelApi {
    Context context = ProviderLocator.getAppProvider().getAppContext();

    @Override
    public void verifyEncryptionPassword(String deviceId, String oldPassword, Handler handler) {
        // Only the device id is logged; the password is passed on without being written to the
        // log.
        LogUtils.log("dev", "verifyEncryptionPasswordAsync deviceId:" + deviceId);
        ProviderLocator.getDmssVideoEncryProvider().verifyEncryptionPassword(deviceId, oldPassword, handler);
    }

    @Override
    public void modifyEncryptionPassword(final String deviceId, final String oldPassword, final String newPassword, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                //修改密码
                boolean isSuccess = ProviderLocator.getSaasProvider().modifyEncryptionPassword(deviceId, oldPassword, newPassword, 15000);
                // The outcome is logged before any local write happens.
                LogUtils.log("dev", "EncryptionModifyPasswordModel setEncryptionPasswordAsync isSuccess:" + isSuccess);
                // The local record is updated from the decrypted oldPassword and mode 1 only when
                // the remote change succeeds; callers hand the new password as oldPassword and the
                // verification's token as newPassword.
                if (isSuccess) {
                    String forTheModifiedPassword = AESUtils.decryptAesWithKey(oldPassword, deviceId);
                    // The DeviceDao is opened per call for the username returned by
                    // getUsername(3).
                    DeviceDao instance = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
                    instance.updateVideoEncryPwd(deviceId, forTheModifiedPassword);
                    instance.updateEncryptMode(deviceId, 1);
                }
                // what is 1 on both outcomes; success or failure is carried only in obj.
                Handler handler = getHandler();
                if (null != handler)
                    handler.obtainMessage(1, isSuccess).sendToTarget();
            }
        };
        // Each call builds its own SubscriptionManager, so no executor is shared between calls.
        SubscriptionManager taskExecutor = new SubscriptionManager();
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }
}

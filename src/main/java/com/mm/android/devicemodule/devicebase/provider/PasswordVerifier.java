/*
 * Checks a device's encryption password off the main thread. A HandlerSubscriber is queued on the
 * IO scheduler, calls the SaaS provider's verifyEncryptPassword, and posts the resulting
 * VerifyEncryptInfo back to the caller's Handler as message what 1.
 */
package com.mm.android.devicemodule.devicebase.provider;

import android.content.Context;
import android.os.Handler;

import com.mm.android.account.ProviderLocator;
import com.mm.android.account.verify.EncryptPasswordVerifyProvider;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * @ Description：校验云加密密码provider
 */

public class PasswordVerifier implements EncryptPasswordVerifyProvider {
    @Override
    public void verifyEncryptionPassword(final String eseecloudid, final String devicePrivatePassword, final Handler handler) {
        SubscriptionManager subscriptionManager = new SubscriptionManager();
        HandlerSubscriber defaultSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // Blocking call with a 15000 ms timeout; a BusinessException it raises leaves
                // execute before anything is posted.
                VerifyEncryptInfo verifyEncryptInfo = ProviderLocator.getSaasProvider().verifyEncryptPassword(eseecloudid, devicePrivatePassword, 15000);
                LogUtils.log("devlog", "verifyEncryptionPasswordAsync info:" + verifyEncryptInfo + "--" + handler);
                // With a null handler the result is only logged and nobody is notified.
                if (null != handler) {
                    handler.obtainMessage(1, verifyEncryptInfo).sendToTarget();
                }
            }
        };
        subscriptionManager.subscribeOnIo(defaultSubscriber);
    }

    @Override
    public void init(Context context) {

    }
}

/*
 * Three methods look up a provider through ProviderLocator and pass the caller's Handler straight
 * on, so their messages come from those providers. closeVideoEncryption does its own work inside a
 * HandlerSubscriber: the cloud call first, then the local database change only if the cloud
 * agreed, then a message with what 1 or 0.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.cloud.db.dao.DeviceDao;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * The video encryption password's requests: verification through the video encryption provider,
 * the reset code and user through the account provider, and turning encryption off in the cloud,
 * which clears the password there and marks the stored device unencrypted.
 */
public class PasswordModelImpl implements PasswordModel {

    @Override
    public void verifyEncryptPassword(String deviceId, String password, Handler handler) {
        ProviderLocator.getDmssVideoEncryProvider().verifyEncryptionPassword(deviceId, password, handler);
    }

    @Override
    public void closeVideoEncryption(final String deviceId, final String accessToken, Handler handler) {
        // Hands the work to SubscriptionManager.subscribeOnIo; execute reads back the Handler
        // given here through getHandler.
        new SubscriptionManager().subscribeOnIo(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // A BusinessException thrown by this call leaves execute at once, so neither the
                // database change nor the message below happens in this method.
                boolean closed = ProviderLocator.getSaasProvider().modifyEncryptionPassword(deviceId, accessToken, "", 15000);
                if (closed) {
                    // The stored device is marked with encrypt mode 0 only after the cloud
                    // confirmed, so a failed call leaves the local mode as it was.
                    DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(),
                            ProviderLocator.getAccountCustomProvider().getUsername(3)).updateEncryptMode(deviceId, 0);
                }
                Handler handler = getHandler();
                // getHandler is checked for null before posting; obj carries the same Boolean that
                // chose what.
                if (null != handler) {
                    handler.obtainMessage(closed ? 1 : 0, closed).sendToTarget();
                }
            }
        });
    }

    @Override
    public void sendValidCode(UniAccountUniversalInfo info, Handler handler) {
        ProviderLocator.getAccountProvider().sendValidCode(info, handler);
    }

    @Override
    public UniUserInfo getUserInfo() {
        return ProviderLocator.getAccountProvider().getUserInfo();
    }
}

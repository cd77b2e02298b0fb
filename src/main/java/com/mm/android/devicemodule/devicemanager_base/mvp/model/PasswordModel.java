/*
 * Only getUserInfo returns a value directly; the other three hand their answer to the Handler.
 * PasswordModelImpl routes each to a provider, and closeVideoEncryption also updates the stored
 * device.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

/**
 * The video encryption password's requests; each answers through the handler with what 1 on
 * success.
 */
public interface PasswordModel {
    void verifyEncryptPassword(String deviceId, String password, Handler handler);

    void closeVideoEncryption(String deviceId, String accessToken, Handler handler);

    void sendValidCode(UniAccountUniversalInfo info, Handler handler);

    UniUserInfo getUserInfo();
}

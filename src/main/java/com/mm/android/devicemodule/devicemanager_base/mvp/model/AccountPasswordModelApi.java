/*
 * Each request returns at once and takes a Handler, so callers get the binding, unbinding or
 * password result as a message rather than as a return value.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;

/**
 * The account side of resetting a video encryption password: the account bound for check codes,
 * and the new password set with the cloud.
 */
public interface AccountPasswordModelApi {
    void bindUniAccount(UniAccountUniversalInfo info, Handler handler);

    void unbindUniAccount(UniAccountUniversalInfo info, Handler handler);

    void setEncryptionPassword(String deviceId, String oldPassword, String newPassword, Handler handler);
}

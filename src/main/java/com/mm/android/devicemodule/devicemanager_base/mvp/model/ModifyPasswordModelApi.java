/*
 * Both requests return at once and answer only through the given Handler, so callers wait for a
 * message rather than a return value.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

/**
 * Checks and changes a device's video encryption password in the cloud; results come on the
 * handler (what 1: done).
 */
public interface ModifyPasswordModelApi {
    void verifyEncryptionPassword(String deviceId, String oldPassword, Handler handler);

    void modifyEncryptionPassword(String deviceId, String oldPassword, String newPassword, Handler handler);
}

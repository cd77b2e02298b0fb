/*
 * Declares the single call through which screens have a device's video encryption password
 * checked, with the result arriving later through the given handler.
 */
package com.mm.android.provider.video;

import android.os.Handler;

/**
 * The provider routed as "/DMSSDeviceModule/provider/DMSSVideoEncryProvider": checks a device's
 * cloud video encryption password and posts the result on the handler.
 */
public interface VideoEncryptProvider {
    void verifyEncryptionPassword(String deviceId, String devicePrivatePassword, Handler handler);
}

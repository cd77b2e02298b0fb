package com.mm.android.account.verify;

import android.os.Handler;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Checks a device's cloud encryption password; the result goes to the handler.
 */
public interface EncryptPasswordVerifyProvider extends IProvider {
    void verifyEncryptionPassword(String deviceId, String password, Handler handler);
}

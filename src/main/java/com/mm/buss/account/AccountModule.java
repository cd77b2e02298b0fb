/*
 * Changes a stored device's password from one shared instance. modifyPW runs the device login and
 * the SDK call on a new thread, then posts one result code to the main thread for the listener set
 * before the call. A result of 0 means success; anything else is a login error, -1, or the SDK's
 * last error.
 */
package com.mm.buss.account;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.Device;

/**
 * The device account of a stored device: changes its user's password in the background; the
 * callback hears 0 or the SDK's error on the main thread.
 */
public class AccountModule {
    private static final AccountModule INSTANCE = new AccountModule();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * volatile so a listener set on one thread is seen by the worker that reads it.
     */
    private volatile AccountCallBack callback;

    public interface AccountCallBack {
        void onModifyPW(int result);
    }

    public static AccountModule instance() {
        return INSTANCE;
    }

    public void setCallback(AccountCallBack callback) {
        this.callback = callback;
    }

    public void modifyPW(final Device device, final String oldPassword, final String newPassword) {
        // The listener is captured when modifyPW is called, so a later setCallback does not
        // redirect this result. If none was set, the result is dropped.
        final AccountCallBack target = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHandle login = DeviceLoginHelper.getInstance().login(device);
                // A login that gave no handle but also no error code is reported as -1.
                final int loginError = login == null || login.errorCode == 0 ? -1 : login.errorCode;
                final int result = login == null || login.handle == 0 ? loginError
                        : INetSDK.ModifyPassword(login.handle, device.getUserName(), oldPassword, newPassword, 5000) ? 0 : INetSDK.GetLastError();
                if (target != null) {
                    // The result is posted to the main looper so the listener may touch views.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onModifyPW(result);
                        }
                    });
                }
            }
        }, "account-modify").start();
    }
}

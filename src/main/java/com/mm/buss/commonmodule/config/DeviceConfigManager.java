/*
 * Runs one SDK configuration read or write per call on a new background thread. DeviceLoginHelper
 * logs the device in, the SDK call fills or sends the caller's struct, and deliver posts the
 * outcome to the main thread. The callback is taken when the request starts, so a later
 * setCallback changes only later requests. A refused login yields the login's error code, an SDK
 * failure yields GetLastError, and success yields 0.
 */
package com.mm.buss.commonmodule.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.Device;

/**
 * Reads or writes one configuration of a device's channel (e.g. 1302, the image settings) in the
 * background; the callback hears on the main thread: getConfig's result 0 with the filled
 * struct, setConfig's result 0, or the SDK's error (login refused, config not offered).
 */
public class DeviceConfigManager {
    private static final DeviceConfigManager INSTANCE = new DeviceConfigManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the UI writes it and each request reads it when it starts; null means
     * results are dropped.
     */
    private volatile DeviceConfigCallback callback;

    public interface DeviceConfigCallback {
        void onImageInfoResult(int result, int windowId, Object retObj);

        void onError(int result);
    }

    public static DeviceConfigManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(DeviceConfigCallback callback) {
        this.callback = callback;
    }

    public void getConfig(Context context, final Device device, final int channel, final int command, final Object config) {
        final DeviceConfigCallback target = callback;
        new Thread(() -> {
            LoginHandle login = DeviceLoginHelper.getInstance().login(device);
            // Example: a login handle of 0 skips the SDK and reports the login's error. A
            // GetConfig that returns true reports 0 and hands back the same config object, now
            // filled.
            int result = login.handle == 0 ? login.errorCode
                    : INetSDK.GetConfig(login.handle, command, channel, config, 5000, null) ? 0 : INetSDK.GetLastError();
            deliver(target, result, channel, config);
        }, "device-config").start();
    }

    public void setConfig(final Device device, final int windowId, final int command, final Object config) {
        final DeviceConfigCallback target = callback;
        new Thread(() -> {
            LoginHandle login = DeviceLoginHelper.getInstance().login(device);
            int result = login.handle == 0 ? login.errorCode
                    : INetSDK.SetConfig(login.handle, command, -1, config, 5000, null, null) ? 0 : INetSDK.GetLastError();
            deliver(target, result, windowId, config);
        }, "device-config").start();
    }

    private void deliver(final DeviceConfigCallback target, final int result, final int windowId, final Object config) {
        if (target == null) {
            return;
        }
        main.post(() -> {
            // Only 0 counts as success; every other code, the login's included, goes to onError.
            if (result == 0) {
                target.onImageInfoResult(result, windowId, config);
            } else {
                target.onError(result);
            }
        });
    }
}

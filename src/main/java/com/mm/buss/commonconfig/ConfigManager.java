/*
 * Offers synchronous helpers and asynchronous wrappers for device configs. The static
 * getNewDevConfig and setNewDevConfig log in through DeviceLoginHelper and move the named config
 * as JSON text. They parse it into, or pack it from, the caller's object and return 0 or an error
 * code. The async methods run those helpers on a new thread and post the result to the main
 * looper. Unlike ColorModule, they capture the callback when the request starts.
 */
package com.mm.buss.commonconfig;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.Device;
import com.mm.params.IN_GetDevConfig;
import com.mm.params.OUT_GetDevConfig;

/**
 * Reads and writes a device's configurations: getDevConfig reads a numbered config with a logged-in
 * handle; the "new" (named, e.g. "VideoInOptions") configs are read and written in the background
 * for a device, and the callback hears on the main thread (result 0, or the SDK's error code).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static final int BUFFER_SIZE = 64 * 1024;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * This is volatile because requests read it from the caller's thread while setCallback may run
     * on another.
     */
    private volatile ConfigCallback callback;

    public interface ConfigCallback {
        void onGetNewDevConfigResult(int result, int windowNum, Object message);

        void OnSetNewDevConfigResult(int result);

        void OnQueryIOControlResult(int commandID, int result, Object info);

        void OnQueryNewSystemInfoResult(int commandID, int result, Object info);
    }

    public static ConfigManager instance() {
        return INSTANCE;
    }

    public void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    /** Fills outParam.outData with the config inParam names; false when the device refuses. */
    public boolean getDevConfig(long handle, IN_GetDevConfig inParam, OUT_GetDevConfig outParam) {
        // This is a blocking call with no login step. The handle must already be a live session,
        // and the result is the SDK call's own boolean.
        return INetSDK.GetDevConfig(handle, inParam.nCommand, inParam.nChannelID, outParam.outData, Integer.valueOf(0), 5000);
    }

    public void getNewDevConfigAsync(final Device device, final int channel, final String command, final Object config) {
        // The callback is captured before the thread starts, so replacing it later does not
        // redirect this request. If none is set, the work still runs and the result is dropped.
        final ConfigCallback target = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int code = getNewDevConfig(device, channel, command, config);
                if (target != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The channel is reported as the windowNum, and the filled config is
                            // passed only when the code is 0, otherwise null.
                            target.onGetNewDevConfigResult(code, channel, code == 0 ? config : null);
                        }
                    });
                }
            }
        }, "config-get").start();
    }

    public void setNewDevConfigAsync(final Device device, final int channel, final String command, final Object config) {
        final ConfigCallback target = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int code = setNewDevConfig(device, channel, command, config);
                if (target != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            target.OnSetNewDevConfigResult(code);
                        }
                    });
                }
            }
        }, "config-set").start();
    }

    /** Reads the named config of the device's channel into config, in the caller's thread: 0, or the login's or the SDK's error code. */
    public static int getNewDevConfig(Device device, int channel, String command, Object config) {
        // A null device skips the login, which leaves the handle null, so loginError returns -1.
        LoginHandle loginHandle = device == null ? null : DeviceLoginHelper.getInstance().login(device);
        int result = loginError(loginHandle);
        if (result == 0) {
            char[] buffer = new char[BUFFER_SIZE];
            // The config is parsed only if the read succeeded. Either failure reports the SDK's
            // last error, and config may be partly filled after a failed parse.
            result = INetSDK.GetNewDevConfig(loginHandle.handle, command, channel, buffer, BUFFER_SIZE, Integer.valueOf(0), 5000)
                    && INetSDK.ParseData(command, buffer, config, null) ? 0 : INetSDK.GetLastError();
        }
        return result;
    }

    /** Writes config as the named config of the device's channel, in the caller's thread: 0, or the login's or the SDK's error code. */
    public static int setNewDevConfig(Device device, int channel, String command, Object config) {
        LoginHandle loginHandle = device == null ? null : DeviceLoginHelper.getInstance().login(device);
        int result = loginError(loginHandle);
        if (result == 0) {
            char[] buffer = new char[BUFFER_SIZE];
            // The object is first packed into JSON text in the buffer, and only that text is sent.
            // A packing failure stops before anything reaches the device.
            result = INetSDK.PacketData(command, config, buffer, BUFFER_SIZE)
                    && INetSDK.SetNewDevConfig(loginHandle.handle, command, channel, buffer, BUFFER_SIZE, Integer.valueOf(0), Integer.valueOf(0), 5000)
                    ? 0 : INetSDK.GetLastError();
        }
        return result;
    }

    private static int loginError(LoginHandle loginHandle) {
        if (loginHandle == null || loginHandle.handle == 0) {
            // This picks the most specific error. No handle, or a handle whose errorCode is 0,
            // gives -1; a zero session carrying errorCode 5 gives 5. A live session gives 0.
            return loginHandle == null || loginHandle.errorCode == 0 ? -1 : loginHandle.errorCode;
        }
        return 0;
    }
}

package com.mm.buss.color;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.Device;

/**
 * Reads and writes a channel's picture colours (the device's "VideoColor" config) in the
 * background; the callback hears on the main thread 0, or the login's or the SDK's error code.
 */
public class ColorModule {
    private static final ColorModule INSTANCE = new ColorModule();
    private static final String COMMAND = "VideoColor";
    private static final int BUFFER_SIZE = 16 * 1024;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile ColorCallBack callback;

    public interface ColorCallBack {
        void onGetColorConfig(int result);

        void onSetColorConfig(int result);
    }

    public static ColorModule instance() {
        return INSTANCE;
    }

    public void setCallback(ColorCallBack callback) {
        this.callback = callback;
    }

    public void getColorConfig(final Device device, final int channel, final AV_CFG_VideoColor color) {
        run(device, channel, color, false);
    }

    public void setColorConfig(final Device device, final int channel, final AV_CFG_VideoColor color) {
        run(device, channel, color, true);
    }

    private void run(final Device device, final int channel, final AV_CFG_VideoColor color, final boolean set) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHandle login = device == null ? null : DeviceLoginHelper.getInstance().login(device);
                int result;
                if (login == null || login.handle == 0) {
                    result = login == null || login.errorCode == 0 ? -1 : login.errorCode;
                } else {
                    char[] buffer = new char[BUFFER_SIZE];
                    boolean ok = set
                            ? INetSDK.PacketData(COMMAND, color, buffer, BUFFER_SIZE)
                            && INetSDK.SetNewDevConfig(login.handle, COMMAND, channel, buffer, BUFFER_SIZE, Integer.valueOf(0), Integer.valueOf(0), 5000)
                            : INetSDK.GetNewDevConfig(login.handle, COMMAND, channel, buffer, BUFFER_SIZE, Integer.valueOf(0), 5000)
                            && INetSDK.ParseData(COMMAND, buffer, color, null);
                    result = ok ? 0 : INetSDK.GetLastError();
                }
                final int code = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ColorCallBack target = callback;
                        if (target == null) {
                            return;
                        }
                        if (set) {
                            target.onSetColorConfig(code);
                        } else {
                            target.onGetColorConfig(code);
                        }
                    }
                });
            }
        }, "color-config").start();
    }
}

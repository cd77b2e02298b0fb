/*
 * Gets or sets the "VideoColor" config of a channel through ConfigManager's static calls, each on
 * its own new thread. The result code is posted to the main looper. The caller's AV_CFG_VideoColor
 * is filled in place on a get, or sent as it stands on a set. The callback is read from a volatile
 * field only when the main-thread runnable runs, so a callback replaced meanwhile gets the result.
 */
package com.mm.buss.color;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.Device;

/**
 * Reads and writes a channel's picture colours (the device's "VideoColor" config) in the
 * background; the callback hears on the main thread 0, or the login's or the SDK's error code.
 */
public class ColorModule {
    private static final ColorModule INSTANCE = new ColorModule();
    private static final String COMMAND = "VideoColor";
    /**
     * The handler is bound to the main looper, so every callback runs on the UI thread, whichever
     * thread started the request.
     */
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
                // This runs on the worker thread. The caller must leave color alone until the
                // callback arrives, since a get writes into it here.
                final int code = set ? ConfigManager.setNewDevConfig(device, channel, COMMAND, color)
                        : ConfigManager.getNewDevConfig(device, channel, COMMAND, color);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read at delivery rather than at request time, so
                        // clearing it before the result arrives drops the result.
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

/*
 * Resolves a device serial number to an address on a new thread, then posts an RTSP talk URL to
 * the given Handler as message 0, or "-1" when no address comes back.
 */
package com.cloud.saas.utils;

import android.os.Handler;

import com.lorreno.common.login.LoginManager;

import java.util.Locale;

/**
 * Gets the talk URL of a cloud device (by serial number, through the cloud SDK's P2P connection).
 * The handler gets obj = the URL, or an error code ("-1": the device cannot be reached).
 */
public class TalkUtils {

    public static void getTalkUrl(final String sn, int streamType, String username, String password,
                                  final int channel, boolean encrypt, boolean isOpt, long startTime, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = LoginManager.getInstance().resolve(sn);
                String url = address == null ? "-1" : String.format(Locale.US,
                        "rtsp://%s/cam/talk?channel=%d", address, channel);
                handler.sendMessage(handler.obtainMessage(0, url));
            }
        }).start();
    }
}

/*
 * Turns a device serial number into an RTSP live-view URL for one channel, resolving the serial to
 * an address through LoginManager. The Handler overload runs the lookup on a new thread and posts
 * the string back, so the calling thread never waits. The plain overload is synchronous and does
 * the work for both.
 */
package com.cloud.saas.utils;

import android.os.Handler;
import android.os.Message;

import com.lorreno.common.login.LoginManager;

import java.util.Locale;

/**
 * Gets the live stream URL of a cloud device's channel, reached by serial number through the cloud
 * SDK's P2P connection. The answer goes to the handler: what 0, obj the URL (or "-1" when the
 * device cannot be reached), arg1 and arg2 the request number.
 */
public class PlayWindowUtils {

    public static void getRTUrl(final String sn, final int channel, String username, String password,
                                final int streamType, boolean encrypt, final int requestSeq, boolean isOpt,
                                long startTime, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtaining the message from the handler itself makes that handler its target, so
                // the answer is delivered on the handler's own thread.
                Message msg = handler.obtainMessage(0, requestSeq, requestSeq, getRTUrl(sn, channel, streamType));
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** The live stream URL of the channel, or "-1" when the device cannot be reached. */
    public static String getRTUrl(String sn, int channel, int streamType) {
        String address = LoginManager.getInstance().resolve(sn);
        return address == null ? "-1" : String.format(Locale.US,
                "rtsp://%s/cam/realmonitor?channel=%d&subtype=%d", address, channel + 1, streamType);
    }
}

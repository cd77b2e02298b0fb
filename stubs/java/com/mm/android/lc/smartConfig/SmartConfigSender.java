package com.mm.android.lc.smartConfig;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in: the phone side of the maker's Smart Config library (see LinkIPC). No device listens
 * here, so a start only records the network being sent until stop.
 */
public class SmartConfigSender {
    private String ssid;
    private boolean running;

    public synchronized void start(String ssid, String password, String capabilities, String deviceSn,
                                   Context context, Handler handler) {
        this.ssid = ssid;
        running = ssid != null;
    }

    public synchronized void stop() {
        running = false;
        ssid = null;
    }
}

/*
 * Bundles the settings for one two-way talk into a plain object. Everything is fixed at
 * construction except the voice threshold, which stays 0 until setThreshold is called.
 */
package com.mm.android.playmodule.talker;

/**
 * A two-way talk as the talk SDK takes it (as JSON): the talk's class, the device's stream address
 * ("url") or serial ("deviceID"), the talker's parameters and the voice threshold.
 */
public class BaseTalker {
    private final String className;
    private final String url;
    private final String deviceID;
    private final Object param;
    private int threshold;

    public BaseTalker(String className, String url, String deviceID, Object param) {
        this.className = className;
        this.url = url;
        this.deviceID = deviceID;
        this.param = param;
    }

    public String getClassName() {
        return className;
    }

    public Object getParam() {
        return param;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }
}

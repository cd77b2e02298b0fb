/*
 * Shared single instance that answers whether cloud devices are hidden; the answer is fixed at
 * false for the whole run.
 */
package com.mm.android.devicemodule.devicebase.helper;

/**
 * Whether the account's cloud devices join the local device lists. Nothing in the app hides
 * them, so they are always shown.
 */
public class CloudDeviceHelper {
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CloudDeviceHelper INSTANCE = new CloudDeviceHelper();

    private final boolean cloudDeviceHidden = false;

    public static CloudDeviceHelper getInstance() {
        return INSTANCE;
    }

    public boolean isCloudDeviceHidden() {
        return cloudDeviceHidden;
    }
}

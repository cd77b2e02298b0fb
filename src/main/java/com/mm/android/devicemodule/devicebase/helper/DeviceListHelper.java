/*
 * Lazily built singleton carrying one flag that one side writes and other threads read.
 */
package com.mm.android.devicemodule.devicebase.helper;

/**
 * Holds the state of the device list query: MyApplication sets it while the query tasks run, and
 * the screens opened from the list read it.
 */
public class DeviceListHelper {
    /**
     * Volatile is required for the double-checked locking below; without it, another thread could
     * see the reference before the object is fully built.
     */
    private static volatile DeviceListHelper sInstance;

    /**
     * Volatile so that a reader on another thread sees the latest setQuerying without locking.
     */
    private volatile boolean mQuerying;

    public static DeviceListHelper getInstance() {
        if (sInstance == null) {
            synchronized (DeviceListHelper.class) {
                if (sInstance == null) {
                    sInstance = new DeviceListHelper();
                }
            }
        }
        return sInstance;
    }

    public void setQuerying(boolean querying) {
        mQuerying = querying;
    }

    /** True while the device list is being requested. */
    public boolean isDeviceListRequested() {
        return mQuerying;
    }
}

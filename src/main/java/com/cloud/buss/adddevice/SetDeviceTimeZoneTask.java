/*
 * Declares only the listener contract through which time zone results are returned; the class
 * holds no state or logic.
 */
package com.cloud.buss.adddevice;

/**
 * Setting a cloud device's time zone; its callers take the result through the listener.
 */
public class SetDeviceTimeZoneTask {

    /** The result code of the time zone request (20000 is success). */
    public interface OnSetDeviceTimeZoneListener {
        void onSetDeviceTimeZoneResult(int result);
    }
}

/*
 * Only the listener contract is declared here; the result comes with a DeviceEntity that carries
 * the time zone read.
 */
package com.cloud.buss.task;

import com.cloud.db.entity.DeviceEntity;

/**
 * Reading a cloud device's time zone; its callers take the result through the listener.
 */
public class GetDeviceTimeZoneTask {

    /** The result code (20000 is success) and the device with its time zone. */
    public interface GetDeviceTimeZoneListener {
        void onGetDeviceTimeZoneResult(int resultCode, DeviceEntity entity);
    }
}

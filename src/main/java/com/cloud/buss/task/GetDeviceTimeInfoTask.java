/*
 * Only the listener contract is declared here; the result comes with a DeviceEntity that carries
 * the time settings read.
 */
package com.cloud.buss.task;

import com.cloud.db.entity.DeviceEntity;

/**
 * Reading a cloud device's time settings (city, summer time); its callers take the result through
 * the listener.
 */
public class GetDeviceTimeInfoTask {

    /** The result code (20000 is success) and the device with its time settings. */
    public interface GetDeviceTimeInfoListener {
        void onGetDeviceTimeInfoResult(int resultCode, DeviceEntity entity);
    }
}

/*
 * Sends a device name and password off; the outcome arrives through the listener, not a return
 * value.
 */
package com.mm.android.direct.more.model;

import com.mm.buss.commonmodule.device.listener.DeviceResetListener;

public interface IDeviceInfoModel {
    void saveDeviceInfo(DeviceResetListener listener, String deviceName, String pwd);
}

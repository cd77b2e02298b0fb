/*
 * A single call links a list of device serials to the device named by deviceSn and answers on the
 * handler.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import java.util.List;

/**
 * Links devices to a device in the cloud.
 */
public interface LinkDeviceManager {
    void linkDevices(String deviceSn, List<String> snList, Handler handler);
}

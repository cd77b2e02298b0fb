/*
 * Adds unlinking to LinkedDeviceQuery, so one object can list a device's linked devices and remove
 * some by serial.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import java.util.List;

/**
 * Lists and unlinks the devices linked to a device in the cloud.
 */
public interface LinkedDeviceManager extends LinkedDeviceQuery {
    void unlinkDevices(String deviceSn, List<String> snList, Handler handler);
}

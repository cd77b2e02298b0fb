/*
 * Holds a device and requests its solar components; the implementation reads the device, so
 * setDevice must come first.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.mm.db.Device;

/** A device's solar components, reported to a handler as message 3149800. */
public interface SolarSystemModel {
    Device getDevice();

    void setDevice(Device device);

    void requestDevices(Handler handler);
}

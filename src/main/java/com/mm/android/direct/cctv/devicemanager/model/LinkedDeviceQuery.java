/*
 * A single call asks the cloud for the devices linked to deviceSn; type selects the direction, and
 * the answer arrives on the handler.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

/**
 * The devices linked to a device in the cloud: type 5 asks a door device for its bells, type 6 a
 * bell for its door devices.
 */
public interface LinkedDeviceQuery {
    void queryLinkedDevices(int type, String deviceSn, Handler handler);
}

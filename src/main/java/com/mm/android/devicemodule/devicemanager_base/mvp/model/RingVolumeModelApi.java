/*
 * Reads and writes the volume; both calls answer through the given Handler, not by a return value.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

/**
 * A door device's ring volume in the cloud.
 */
public interface RingVolumeModelApi {
    void getRingVolume(String sn, Handler handler);

    void setRingVolume(String sn, int value, Handler handler);
}

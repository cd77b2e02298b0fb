package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

/**
 * A door device's ring volume in the cloud; results come on the handler.
 */
public interface AlarmConfigModelBase {
    /** Sends the volume (percent), or -1 on failure, as the message's what. */
    void getRingVolume(String deviceSn, Handler handler);

    /** Sends the server's result code as the message's what. */
    void setRingVolume(String deviceSn, int volume, Handler handler);
}

/*
 * Cloud calls for a door device's ring tones, each keyed by the device serial and answered on the
 * given handler. Tones are addressed by index.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import java.util.List;

/**
 * A door device's ring tones in the cloud; results come on the handler with the server's code as
 * what.
 */
public interface BellMusicManager {
    void getBellMusicList(String deviceSn, Handler handler);

    void setBellMusic(String deviceSn, int index, Handler handler);

    /** Rings the given bells with the ring tone of that index. */
    void testBellRing(String deviceSn, int index, List<String> snList, Handler handler);
}

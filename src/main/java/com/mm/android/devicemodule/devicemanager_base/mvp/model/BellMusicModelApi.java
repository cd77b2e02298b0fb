/*
 * Every call returns at once and answers through the given Handler; sn names the door device in
 * each request.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import java.util.List;

/**
 * A door device's ring tones in the cloud.
 */
public interface BellMusicModelApi {
    void loadBellMusicList(String sn, Handler handler);

    void setBellMusicIndex(String sn, int index, Handler handler);

    void testBellRing(String sn, int index, List<String> bellDevs, Handler handler);
}

/*
 * The presenter of the ring tone screen: loadBellMusic reads the tones, and the other two calls
 * take a tone by its channel index.
 */
package com.mm.android.direct.cctv.devicemanager.contract.ringconfig;

import com.mm.android.mobilecommon.mvp.Presenter;

/**
 * Reads and sets a door device's ring tone, and tries one on its linked bells.
 */
public interface RingConfigPresenterApi extends Presenter {
    void loadBellMusic();

    void setBellMusicChannel(int channel);

    void saveBellMusic(int channel);
}

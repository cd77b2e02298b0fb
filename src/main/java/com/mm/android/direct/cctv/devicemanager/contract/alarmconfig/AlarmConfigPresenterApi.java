/*
 * The presenter side of the ring volume screen: one call reads the volume, and the other saves a
 * new value in percent.
 */
package com.mm.android.direct.cctv.devicemanager.contract.alarmconfig;

import com.mm.android.mobilecommon.mvp.Presenter;

/**
 * Reads and saves a door device's ring volume.
 */
public interface AlarmConfigPresenterApi extends Presenter {
    void loadAlarmConfig();

    void saveChannelAlarmConfig(int volume);
}

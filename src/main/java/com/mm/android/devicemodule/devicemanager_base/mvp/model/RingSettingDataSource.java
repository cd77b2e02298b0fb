/*
 * Both calls return at once and answer by a message on the given Handler; sn names the device
 * being linked or checked.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import java.util.List;

/**
 * Links bells to a device in the cloud, and checks the device online for a chime mode.
 */
public interface RingSettingDataSource {
    void linkThings(String sn, List<String> linkedSns, Handler handler);

    void checkDeviceOnline(String sn, int type, Handler handler);
}

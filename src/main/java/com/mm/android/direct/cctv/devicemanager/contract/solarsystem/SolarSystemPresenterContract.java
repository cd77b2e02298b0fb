/*
 * The presenter of the solar component list. SolarSystemActivity calls onCreate, handleIntent and
 * loadDevices in that order, and reads getDevice when it writes names back.
 */
package com.mm.android.direct.cctv.devicemanager.contract.solarsystem;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.mvp.Presenter;
import com.mm.db.Device;

public interface SolarSystemPresenterContract extends Presenter {
    void onCreate(Bundle bundle);

    /** Takes the device from the "getsolarsystem" extra. */
    void handleIntent(Intent intent);

    Device getDevice();

    void loadDevices();
}

package com.mm.android.direct.cctv.devicemanager.contract.solarsystem;

import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.ArrayList;

/** The list of a device's solar components. */
public interface SolarSystemViewContract extends MvpView {
    /** The components (null when none could be read) and the query's result, 0 for success. */
    void showDevices(ArrayList list, int result);
}

/*
 * Pairs a presenter that reports how adding began and takes the chosen registration mode as an int
 * with a view adding nothing to MvpView.
 */
package com.mm.android.deviceaddbase.contract;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The choice of how a device is registered (by address, vendor or quick DDNS, P2P). */
public interface DeviceAddModeContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The way adding started (AddDeviceActivity's addWay: 101 by type, 102 by search or entry). */
        int getAddType();

        void selectAddMode(int mode);
    }

    interface View extends MvpView {
    }
}

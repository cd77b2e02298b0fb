/*
 * Pairs a presenter that starts the step and reports whether location is enabled with a view that
 * adapts to a device type string and supplies a Context.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The soft AP set-up's first step: how the device of the kind being added opens its hotspot. */
public interface SoftAPStep1Contract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The step shows the kind of the device being added. */
        void start();

        /** The phone's location is on (Android lists no Wi-Fi hotspot without it). */
        boolean isLocationEnabled();
    }

    interface View2 extends MvpView {
        /** DB, L26, C26, VTO, ALARMBOX, DS or Other (DeviceTypePresenter's kinds). */
        void updateForDeviceType(String deviceType);

        Context getContext();
    }
}

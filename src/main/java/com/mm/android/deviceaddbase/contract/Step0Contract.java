/*
 * Pairs a presenter whose goNext checks the phone's Wi-Fi through a Context with a view that
 * either shows how to join one or checks location permission.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The start of smart config: the phone has to be on a Wi-Fi. */
public interface Step0Contract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void goNext(Context context);
    }

    interface View extends MvpView {
        /** The phone is not on a Wi-Fi: how to join one. */
        void showWifiSettings();

        /** On a Wi-Fi: the location permission that reading its name needs, then the next step. */
        void checkLocationPermission();
    }
}

/*
 * Pairs a presenter with a view. The presenter loads the device details, watches Wi-Fi changes
 * through a receiver and checks for the device. The view shows the type and moves on to sign-in,
 * initialization or a manual join.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Context;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.MvpView;

/**
 * The phone joins the device's hotspot: the device is looked for on the Wi-Fi the phone is on
 * (again each time it changes) until it answers or the time is up.
 */
public interface SoftAPStep2AutoWifiContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void loadDeviceInfo();

        void registerReceiver(Context context);

        /**
         * Android unregisters a receiver only through a Context it was registered with, so this
         * should get the same Context that registerReceiver got.
         */
        void unregisterReceiver(Context context);

        void startCheckingDevice();
    }

    interface View2 extends MvpView {
        void updateDeviceType(String deviceType);

        /** The device answers, initialized: its sign-in. */
        void navigateToNext();

        /** The device answers, not initialized yet: its initialization. */
        void showDeviceNetInfo(DEVICE_NET_INFO_EX deviceNetInfo);

        /** The device didn't answer: the phone is to join its hotspot by hand. */
        void onNetworkSetupStep();

        boolean isUiReady();
    }
}

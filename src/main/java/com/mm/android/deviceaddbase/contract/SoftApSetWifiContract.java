/*
 * Pairs a presenter bound to a Context while the step is shown with a view that shows the current
 * Wi-Fi name and moves to the next step, the error step or device initialization.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Context;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.MvpView;

/** The phone is joined to the device's hotspot by hand in the Wi-Fi settings, then goes on. */
public interface SoftApSetWifiContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The Wi-Fi the phone is on is shown while the step is there. */
        void bind(Context context);

        /**
         * Undoes bind, so it should get the same Context.
         */
        void unbind(Context context);

        void start();

        /** The device is looked for on the Wi-Fi the phone is on. */
        void next();
    }

    interface View extends MvpView {
        void goNextStep();

        void goErrorStep();

        void showCurrentWifi(String wifiName);

        void goDeviceInit(DEVICE_NET_INFO_EX deviceNetInfo);
    }
}

/*
 * Pairs a presenter that follows the phone's Wi-Fi, loads its details and submits with a view that
 * shows the name, saves what was entered, and shows toasts from string resources.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The first smart config step: the Wi-Fi the phone is on and its password, sent to the device next. */
public interface Step1Contract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** Follows the phone's Wi-Fi while the step is shown. */
        void start(Context context);

        /**
         * Ends what start began, so it should get the same Context.
         */
        void stop(Context context);

        void loadWifiInfo();

        /** Goes on when the phone is on a Wi-Fi. */
        void submit();
    }

    interface View extends MvpView {
        void showSsid(String ssid);

        /** Hands the Wi-Fi entered on to the next step. */
        void saveWifiInfo();

        void showToastInfo(int stringId);
    }
}

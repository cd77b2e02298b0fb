/*
 * Pairs a presenter that checks the device type, logs in and saves credentials with a view that
 * shows the type, a loading indicator by string resource, a login failure, or moves on.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The device is signed in to with the user and password entered (DeviceTypePresenter). */
public interface DeviceLoginContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void showDeviceHelp(Context context);

        /** DB, L26, C26, VTO, ALARMBOX, DS or Other, from the device type being added. */
        void checkDeviceType();

        void loginDevice();

        void saveDeviceCredentials();
    }

    /** What the presenter calls, on the main thread. */
    interface DeviceLoginView extends MvpView {
        void showDeviceType(String deviceType);

        void showLoading(int stringId, boolean cancelable);

        void hideLoading();

        void showLoginFailed();

        void navigateNext();
    }
}

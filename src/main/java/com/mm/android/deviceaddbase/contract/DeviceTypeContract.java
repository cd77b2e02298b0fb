/*
 * Pairs a presenter that checks the device version, saves credentials and handles a failed network
 * join with a view that shows loading and messages, moves on, or handles a retry.
 */
package com.mm.android.deviceaddbase.contract;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The device is logged in to (DeviceLoginPresenter) to learn its type, or found not to answer. */
public interface DeviceTypeContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void checkDeviceVersion();

        void saveDeviceCredentials();

        /** The device didn't join the network: the view is asked how to try again. */
        void retryConnect();

        /** The user saw that the device didn't join the network: its hotspot login is let go. */
        void onNetErrorConfirmed();
    }

    /** What the presenter calls, on the main thread. */
    interface DeviceTypeView extends MvpView {
        void showLoading(int stringId, boolean cancelable);

        void hideLoading();

        void showMessage(String message, int duration);

        void navigateNext();

        void handleRetry();
    }

    /** The step that tells the device didn't join the network: it only tries again. */
    interface View extends DeviceTypeView {
        /**
         * The empty default means a View implementation need not write navigateNext, and calls to
         * it do nothing.
         */
        @Override
        default void navigateNext() {
        }
    }
}

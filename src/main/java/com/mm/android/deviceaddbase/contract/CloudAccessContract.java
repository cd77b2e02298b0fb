/*
 * Pairs a presenter that reads the device from a Bundle and takes the user's two choices with a
 * view that can open the cloud account page, report the set-up finished, or show a toast from a
 * string resource.
 */
package com.mm.android.deviceaddbase.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.mvp.MvpView;

/**
 * A device just initialized: whether it may be reached through the cloud (P2P) and update itself
 * from the cloud, set on the device before it is added.
 */
public interface CloudAccessContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** The device's MAC ("mac"). */
        void dispatchIntentData(Bundle arguments);

        void confirm(boolean cloudAccess, boolean cloudUpdate);

        /** The device is added as it is. */
        void cancel();

        /** A set-up started by another screen ends here. */
        void finishConfig();
    }

    interface IView extends MvpView {
        void navigateToCloudAccount();

        void onSetupFinished();

        void showToastInfo(int stringId);
    }
}

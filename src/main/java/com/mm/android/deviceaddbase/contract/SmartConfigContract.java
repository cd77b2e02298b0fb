/*
 * Pairs a presenter that starts and stops the config with a view that reports whether its page is
 * visible, dismisses its alert, and moves on to initialization or adding.
 */
package com.mm.android.deviceaddbase.contract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.MvpView;

/** The smart config result: the device is looked for on the network, then initialized or added. */
public interface SmartConfigContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void start();

        void stopConfig();
    }

    interface View2 extends MvpView {
        boolean isPageVisible();

        void dismissAlertDialog();

        /** The device is found and still has to be initialized. */
        void showDeviceNetInfo(DEVICE_NET_INFO_EX deviceNetInfo);

        /** The device is found, initialized: it is added next. */
        void isUiReady();
    }
}

/*
 * Pairs a presenter that starts and retries the search with a view that shows tips for a device
 * type and the current Wi-Fi name, and moves on or to initialization.
 */
package com.mm.android.deviceaddbase.contract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.MvpView;

/** The device's hotspot was not joined: the user joins it and the device is looked for again. */
public interface SoftAPStep2AutoWifiErrorContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void start();

        void retry();
    }

    interface View2 extends MvpView {
        void updateErrorTips(String deviceType);

        /** The Wi-Fi the phone is on, while the device is looked for. */
        void onDeviceStatusChanged(String ssid);

        void navigateToNext();

        void showDeviceNetInfo(DEVICE_NET_INFO_EX deviceNetInfo);
    }
}

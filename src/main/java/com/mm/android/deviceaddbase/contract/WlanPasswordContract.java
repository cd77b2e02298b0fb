/*
 * Declares the password step: the presenter holds the access point and the network picked, and
 * submitWlanPassword sends the password the view gives through getPassword. The outcome is
 * finishAddDevice when the device joins or goBack when it refuses. View maps getPassword to the
 * screen's input and goBack to navigateError; nothing in WlanPasswordView reaches navigateNext.
 */
package com.mm.android.deviceaddbase.contract;

import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.buss.commonmodule.device.WlanInfo;

/** The password of the Wi-Fi picked, sent to the device to join it. */
public interface WlanPasswordContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        NET_WLAN_ACCESSPOINT_INFO getAccessPointInfo();

        WlanInfo getSelectedWlan();

        void submitWlanPassword();
    }

    /** What the presenter calls. */
    interface WlanPasswordView extends MvpView {
        String getPassword();

        void showLoading(int stringId, boolean cancelable);

        void hideLoading();

        void showMessage(int stringId, int duration);

        /** The device joined the Wi-Fi. */
        void finishAddDevice();

        /** The device refused the Wi-Fi. */
        void goBack();
    }

    /** The password step: the presenter's calls under its own names. */
    interface View extends WlanPasswordView {
        String getInputPassword();

        void navigateNext();

        void navigateError();

        @Override
        default String getPassword() {
            return getInputPassword();
        }

        @Override
        default void goBack() {
            navigateError();
        }
    }
}

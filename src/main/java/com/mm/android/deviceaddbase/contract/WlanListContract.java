/*
 * Declares the Wi-Fi list step: startWlanAdd logs in to the device through its hotspot and fetches
 * its networks, then the presenter exposes them through getAccessPoint or getWlanList and tells
 * the view through WlanListView, and connectWlan takes the position picked. View keeps its own
 * screen names and maps showList, showNoWlan and goToPasswordPage onto them with default methods.
 * It must still implement the loading, message, tip and finish calls itself.
 */
package com.mm.android.deviceaddbase.contract;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.buss.commonmodule.device.WlanInfo;

import java.util.List;

/** The Wi-Fi networks the device sees, fetched through its hotspot; one is picked to join. */
public interface WlanListContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void refreshWlanState();

        NET_OUT_WLAN_ACCESSPOINT getAccessPoint();

        List<WlanInfo> getWlanList();

        void connectWlan(int position);

        /** The device is logged in to through its hotspot and its Wi-Fi networks fetched. */
        void startWlanAdd();

        boolean isNeedConfig();
    }

    /** What the presenter calls. */
    interface WlanListView extends MvpView {
        /** The list fetched: access points (false, a door station) or Wi-Fi infos (true). */
        void showList(boolean isConfig);

        void showNoWlan();

        void goToPasswordPage();

        void showLoading(int stringId, boolean cancelable);

        void hideLoading();

        void showMessage(int stringId, int duration);

        void showTip(int stringId);

        /** The device joined the Wi-Fi. */
        void finishAddDevice();
    }

    /** The list step: the presenter's calls under its own names. */
    interface View extends WlanListView {
        void showEmptyView();

        void showWlanList(boolean isConfig);

        void navigateNext();

        /**
         * navigateError has no counterpart in WlanListView, so the presenter never reaches it
         * through this contract.
         */
        void navigateError();

        @Override
        default void showList(boolean isConfig) {
            showWlanList(isConfig);
        }

        @Override
        default void showNoWlan() {
            showEmptyView();
        }

        @Override
        default void goToPasswordPage() {
            navigateNext();
        }
    }
}

/*
 * Pairs a presenter that starts and stops the search and takes the chosen result with a view that
 * shows the search state, the number found and the list.
 */
package com.mm.android.deviceaddbase.contract;

import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

/** Searching the local network for devices to add. */
public interface OnlineSearchContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void startSearch();

        void stopSearch();

        /** The device chosen goes on to be added (or initialized first). */
        void onDeviceSelected(DeviceSearchInfo device);
    }

    interface IView extends MvpView {
        void showSearchingState();

        /** 0: nothing found. */
        void showSearchResult(int count);

        void showDeviceList(List<DeviceSearchInfo> devices);

        void goToNoWifiPage();

        /** The device chosen is not initialized: its password is set first. */
        void goToDeviceInit(com.company.NetSDK.DEVICE_NET_INFO_EX netInfo);
    }
}

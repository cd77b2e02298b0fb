/*
 * The presenter scans the networks the device can see and connects it to a chosen one. The view
 * shows the current network, the list, the list state and the connected result. The presenter also
 * exposes the device and its current Wi-Fi for the page.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.content.Context;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

/**
 * The Wi-Fi networks a cloud device sees, and connecting it to one.
 */
public interface WifiListContract {

    interface View extends MvpView {
        void showProgressDialog(int stringId, boolean cancelable);

        void hideProgressDialog();

        void showToastInfo(int stringId);

        void showCurrentWifi(String ssid, boolean connected);

        void showWifiList(List<WifiInfo> wifiList);

        /** The list's state, 0 to 4, as the presenter reports it while scanning and connecting. */
        void showWifiListState(int state);

        void onWifiConnected(CurWifiInfo info);
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        DeviceEntity getDeviceEntity();

        CurWifiInfo getCurWifiInfo();

        void scanWifi(Context context);

        void connectWifi(WifiInfo wifiInfo);
    }
}

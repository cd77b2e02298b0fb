/*
 * connectWifi takes no arguments, so the presenter reads the password from the view and the typed
 * text must be in place by then. A connected result reaches onWifiConnected, and a failure reaches
 * a toast or a message.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.mvp.MvpView;

/**
 * Connecting a cloud device to a Wi-Fi network with its password.
 */
public interface WifiConnectContract {

    interface View extends MvpView {
        String getPassword();

        void hideKeyboard();

        void showProgressDialog(int stringId, boolean cancelable);

        void hideProgressDialog();

        void showToastInfo(int stringId);

        void showErrorMessage(String message);

        void showWifiName(String ssid);

        void onWifiConnected(CurWifiInfo info);
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void connectWifi();
    }
}

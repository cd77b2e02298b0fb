/*
 * Shows the error tips for the device kind. Each retry reports the phone's current SSID and starts
 * a new 10-second search, keeping the runnable that DeviceAddHelper.findDevice returns in search.
 * Running that runnable, as retry does, ends the previous search before the next one begins, and
 * either listener callback clears it.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddbase.contract.SoftAPStep2AutoWifiErrorContract;
import com.mm.android.deviceaddbase.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/** The device's hotspot was not joined: each try looks for the device on the phone's Wi-Fi again. */
public class SoftAPStep2AutoWifiErrorPresenter<T extends SoftAPStep2AutoWifiErrorContract.View2> extends BasePresenter<T> implements SoftAPStep2AutoWifiErrorContract.Presenter, DeviceAddHelper.SearchListener {
    static final long SEARCH_TIME = 10000;
    private final Context context;
    private Runnable search;

    public SoftAPStep2AutoWifiErrorPresenter(T view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void start() {
        viewRef.get().updateErrorTips(DeviceAddHelper.deviceKind());
    }

    @Override
    public void retry() {
        // A search from an earlier try that has not reported yet is ended first, so only one
        // search runs.
        if (search != null) {
            search.run();
        }
        viewRef.get().onDeviceStatusChanged(DeviceAddHelper.currentSsid(context));
        search = DeviceAddHelper.findDevice(SEARCH_TIME, this);
    }

    @Override
    public void onFound(DEVICE_NET_INFO_EX deviceInfo) {
        // Cleared first, so a later retry does not end a search that has already reported.
        search = null;
        T view = viewRef.get();
        if (view == null || !view.isActive()) {
            return;
        }
        // A device that still needs a password shows its network info; any other device goes on to
        // the next step.
        if (DeviceSearchInfo.needsPassword(deviceInfo)) {
            view.showDeviceNetInfo(deviceInfo);
        } else {
            view.navigateToNext();
        }
    }

    @Override
    public void onNotFound() {
        // A miss shows nothing, and the user can retry.
        search = null;
    }
}

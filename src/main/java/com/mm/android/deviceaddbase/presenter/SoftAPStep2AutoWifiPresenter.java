/*
 * Keeps one device search at a time in search, the runnable that DeviceAddHelper.findDevice
 * returns to stop it. startCheckingDevice stops any search and starts a 30-second one. A Wi-Fi
 * change that arrives while a search runs restarts it, so the phone's new network gets searched.
 * registerReceiver and unregisterReceiver must be paired on the same context, and unregistering
 * also stops the search.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddbase.contract.SoftAPStep2AutoWifiContract;
import com.mm.android.deviceaddbase.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/**
 * Waits for the phone to be on the device's hotspot: the device is looked for on the phone's
 * Wi-Fi, again each time the phone's Wi-Fi changes; not found in 30 s, the user joins the hotspot
 * by hand.
 */
public class SoftAPStep2AutoWifiPresenter<T extends SoftAPStep2AutoWifiContract.View2> extends BasePresenter<T> implements SoftAPStep2AutoWifiContract.Presenter, DeviceAddHelper.SearchListener {
    static final long SEARCH_TIME = 30000;
    private Runnable search;
    private final BroadcastReceiver wifiChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a running search is restarted; once it has found the device or given up, Wi-Fi
            // changes are ignored.
            if (search != null) {
                startCheckingDevice();
            }
        }
    };

    public SoftAPStep2AutoWifiPresenter(T view, Context context) {
        super(view);
    }

    @Override
    public void loadDeviceInfo() {
        viewRef.get().updateDeviceType(DeviceAddHelper.deviceKind());
    }

    @Override
    public void registerReceiver(Context context) {
        context.registerReceiver(wifiChanged, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(wifiChanged);
        // Stopping here keeps a search from calling back into a page that is going away.
        stop();
    }

    @Override
    public void startCheckingDevice() {
        stop();
        search = DeviceAddHelper.findDevice(SEARCH_TIME, this);
    }

    private void stop() {
        if (search != null) {
            // Running the runnable ends that search, and clearing the field keeps it from being
            // ended twice.
            search.run();
            search = null;
        }
    }

    @Override
    public void onFound(DEVICE_NET_INFO_EX deviceInfo) {
        // Cleared first, so a later Wi-Fi change does not restart a search that has already ended.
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
        search = null;
        T view = viewRef.get();
        if (view != null && view.isActive()) {
            // After 30 s with no answer, the view moves to the step where the user joins the
            // hotspot by hand.
            view.onNetworkSetupStep();
        }
    }
}

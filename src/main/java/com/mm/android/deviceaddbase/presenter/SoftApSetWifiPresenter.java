/*
 * Shows the SSID the phone is on, again each time a Wi-Fi change broadcast arrives, so the user
 * sees when the hotspot is joined. next starts a single 10-second search through
 * DeviceAddHelper.findDevice, and further taps do nothing while it runs. bind and unbind add and
 * remove the receiver, and unbind also ends a running search.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddbase.contract.SoftApSetWifiContract;
import com.mm.android.deviceaddbase.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/**
 * The phone joins the device's hotspot by hand: the Wi-Fi it is on is shown; next, the device is
 * looked for on it (10 s): found, its sign-in or initialization; not found, the error step.
 */
public class SoftApSetWifiPresenter<T extends SoftApSetWifiContract.View> extends BasePresenter<T> implements SoftApSetWifiContract.Presenter, DeviceAddHelper.SearchListener {
    static final long SEARCH_TIME = 10000;
    private final Context context;
    private Runnable search;
    private final BroadcastReceiver wifiChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only refreshes the SSID shown; a Wi-Fi change never starts a search here.
            start();
        }
    };

    public SoftApSetWifiPresenter(T view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void bind(Context context) {
        context.registerReceiver(wifiChanged, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public void unbind(Context context) {
        context.unregisterReceiver(wifiChanged);
        // Ends a running search so its result does not reach a page that has closed.
        if (search != null) {
            search.run();
            search = null;
        }
    }

    @Override
    public void start() {
        viewRef.get().showCurrentWifi(DeviceAddHelper.currentSsid(context));
    }

    @Override
    public void next() {
        // A search already running is kept, so repeated taps cannot start two.
        if (search == null) {
            search = DeviceAddHelper.findDevice(SEARCH_TIME, this);
        }
    }

    @Override
    public void onFound(DEVICE_NET_INFO_EX deviceInfo) {
        // Cleared before the view check, so next can start a new search even if the page was
        // inactive when this search ended.
        search = null;
        T view = viewRef.get();
        if (view == null || !view.isActive()) {
            return;
        }
        if (DeviceSearchInfo.needsPassword(deviceInfo)) {
            view.goDeviceInit(deviceInfo);
        } else {
            view.goNextStep();
        }
    }

    @Override
    public void onNotFound() {
        // Cleared the same way on a miss, so the user can search again from this page.
        search = null;
        T view = viewRef.get();
        if (view != null && view.isActive()) {
            view.goErrorStep();
        }
    }
}

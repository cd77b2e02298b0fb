/*
 * Keeps the Wi-Fi entry step's network name current and allows submitting only while a Wi-Fi is
 * connected. Every Wi-Fi state broadcast received between start and stop reloads the name through
 * loadWifiInfo, which uses the constructor's context rather than the broadcast's. isWifiConnected
 * is package static and is also used by the two step 0 presenters.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mm.android.deviceaddbase.contract.Step1Contract;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;

/**
 * Shows the Wi-Fi the phone is on (as the older smart config screen does) and lets the user go on
 * only while the phone is on a Wi-Fi.
 */
public class Step1Presenter<T extends Step1Contract.View> extends BasePresenter<T> implements Step1Contract.Presenter {
    private final Context context;
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadWifiInfo();
        }
    };

    public Step1Presenter(T view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void start(Context context) {
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public void stop(Context context) {
        context.unregisterReceiver(wifiReceiver);
    }

    /** Whether the phone is on a Wi-Fi (the smart config steps' condition to go on). */
    static boolean isWifiConnected(Context context) {
        // TYPE_WIFI gives null on a device without Wi-Fi, which counts as not connected; a network
        // that is still CONNECTING also counts as not connected.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
    }

    @Override
    public void loadWifiInfo() {
        // Stays empty when the phone is not connected or the info has no SSID, so the view clears
        // the name shown.
        String ssid = "";
        if (isWifiConnected(context)) {
            // The WifiManager comes from the application context; for a network reported as "Home"
            // with its quotes, the name shown is Home.
            WifiInfo wifi = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // the SSID comes in quotes
            ssid = wifi == null || wifi.getSSID() == null ? "" : wifi.getSSID().replaceAll("\"", "");
        }
        viewRef.get().showSsid(ssid);
    }

    @Override
    public void submit() {
        // Checked again at submit, because the connection may have dropped since the name was
        // shown.
        if (isWifiConnected(context)) {
            viewRef.get().saveWifiInfo();
        } else {
            viewRef.get().showToastInfo(R.string.smartconfig_msg_no_wifi);
        }
    }
}

/*
 * Keeps the process bound to Wi-Fi between register and unregister. A callback on Wi-Fi networks
 * binds each one that becomes available and unbinds it when it is lost, and unregister drops both
 * the callback and any binding. The registered flag makes a second register, or an unregister
 * without a register, do nothing.
 */
package com.mm.android.deviceaddbase.dispatcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * While adding a device the app talks to it over the Wi-Fi the phone is on, which may be the
 * device's own hotspot without internet: the app's traffic is bound to the Wi-Fi while one is
 * there, and left to the system again when the add-device screen ends.
 */
public class BindWifiDispatcher {
    private final ConnectivityManager connectivity;
    /**
     * One callback instance is kept so unregisterNetworkCallback gets the very object that was
     * registered.
     */
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            connectivity.bindProcessToNetwork(network);
        }

        @Override
        public void onLost(Network network) {
            // Only the bound network is released, so losing another Wi-Fi leaves a newer binding
            // in place.
            if (network.equals(connectivity.getBoundNetworkForProcess())) {
                connectivity.bindProcessToNetwork(null);
            }
        }
    };
    private boolean registered;

    public BindWifiDispatcher(Context context) {
        connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void register() {
        if (connectivity != null && !registered) {
            connectivity.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), callback);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            connectivity.unregisterNetworkCallback(callback);
            connectivity.bindProcessToNetwork(null);
            registered = false;
        }
    }
}

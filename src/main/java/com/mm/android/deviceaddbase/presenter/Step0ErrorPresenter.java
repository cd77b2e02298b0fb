/*
 * Waits on the no-Wi-Fi step for the phone to join a Wi-Fi, then moves the view on. start
 * registers a receiver for Wi-Fi network state broadcasts, and stop unregisters it with the same
 * context. Each broadcast checks the connection through Step1Presenter.isWifiConnected and calls
 * showNextStep once the view is active.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.mm.android.deviceaddbase.contract.Step0ErrorContract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/** Goes on by itself as soon as the phone joins a Wi-Fi. */
public class Step0ErrorPresenter<T extends Step0ErrorContract.ErrorView> extends BasePresenter<T> implements Step0ErrorContract.Presenter {
    /**
     * Latches after showNextStep so that repeated broadcasts of the same connection never move the
     * view on twice; it is never cleared. A broadcast that arrives while the view is inactive
     * leaves it false, so a later broadcast can still go on.
     */
    private boolean done;
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            T view = viewRef.get();
            if (!done && Step1Presenter.isWifiConnected(context) && view != null && view.isActive()) {
                done = true;
                view.showNextStep();
            }
        }
    };

    public Step0ErrorPresenter(T view, Context context) {
        super(view);
    }

    @Override
    public void start(Context context) {
        // NETWORK_STATE_CHANGED_ACTION is a sticky broadcast, so registering delivers the current
        // state at once, and a Wi-Fi that is already joined can move the view on straight away.
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public void stop(Context context) {
        context.unregisterReceiver(wifiReceiver);
    }
}

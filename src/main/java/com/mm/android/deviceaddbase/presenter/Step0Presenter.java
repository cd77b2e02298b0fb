/*
 * Picks the first smart config step's next move: with the phone on a Wi-Fi the view checks
 * location permission, otherwise it opens the Wi-Fi settings.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;

import com.mm.android.deviceaddbase.contract.Step0Contract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/** Goes on to the Wi-Fi entry only while the phone is on a Wi-Fi. */
public class Step0Presenter<T extends Step0Contract.View> extends BasePresenter<T> implements Step0Contract.Presenter {

    public Step0Presenter(T view) {
        super(view);
    }

    @Override
    public void goNext(Context context) {
        // The check runs on every tap, so a user who comes back from settings already connected
        // goes on.
        if (Step1Presenter.isWifiConnected(context)) {
            viewRef.get().checkLocationPermission();
        } else {
            viewRef.get().showWifiSettings();
        }
    }
}

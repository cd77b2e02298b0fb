/*
 * Pairs a presenter that answers whether Wi-Fi is connected, given a Context, with a view adding
 * nothing to MvpView.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The search of the local network waits for the phone to be on a Wi-Fi. */
public interface NoWifiContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        boolean isWifiConnected(Context context);
    }

    interface IView extends MvpView {
    }
}

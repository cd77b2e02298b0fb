/*
 * Pairs a presenter started and stopped with a Context with a view that is told to show the next
 * step.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;

/** Smart config waits for the phone to join a Wi-Fi. */
public interface Step0ErrorContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void start(Context context);

        void stop(Context context);
    }

    interface ErrorView extends MvpView {
        void showNextStep();
    }
}

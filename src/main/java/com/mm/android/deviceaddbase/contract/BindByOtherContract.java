/*
 * Pairs a presenter that reads its message from the page's arguments Bundle with a view that shows
 * that String through showBindText.
 */
package com.mm.android.deviceaddbase.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.mvp.MvpView;

/** The page telling that the scanned device is bound to another account. */
public interface BindByOtherContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** Reads the message to show ("toastStr"). */
        void handleArguments(Bundle arguments);
    }

    interface View extends MvpView {
        void showBindText(String toastStr);
    }
}

/*
 * Shares the device with a typed account. The view shows progress, shows a result message either
 * by resource id or as text with a code, and can close the page.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;

/**
 * Sharing a cloud device with another account.
 */
public interface AddShareContract {

    interface View extends MvpView {
        void showProgress(int stringId, boolean cancelable);

        void hideProgress();

        void showMessage(int stringId, int code);

        void showMessage(String message, int code);

        void closePage();
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void addShare(String account, Context context);
    }
}

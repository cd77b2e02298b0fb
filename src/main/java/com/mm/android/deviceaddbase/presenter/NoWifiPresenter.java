/*
 * Answers the no-Wi-Fi page's connection check with Step1Presenter's static test, so both pages
 * judge Wi-Fi the same way.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;

import com.mm.android.deviceaddbase.contract.NoWifiContract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class NoWifiPresenter<T extends NoWifiContract.IView> extends BasePresenter<T> implements NoWifiContract.Presenter {

    public NoWifiPresenter(T view) {
        super(view);
    }

    @Override
    public boolean isWifiConnected(Context context) {
        return Step1Presenter.isWifiConnected(context);
    }
}

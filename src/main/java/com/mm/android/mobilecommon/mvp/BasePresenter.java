package com.mm.android.mobilecommon.mvp;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a presenter's late work does not keep a closed screen.
 */
public class BasePresenter<T extends MvpView> implements Presenter {

    protected WeakReference<T> viewRef;

    public BasePresenter(T view) {
        viewRef = new WeakReference<T>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
    }
}

/*
 * Holds what a dispatcher with its own view shares with the play presenter. The constructor only
 * stores the references for subclasses, and the context is fetched once for each instance.
 */
package com.mm.android.playmodule.base;

import android.content.Context;

import com.mm.android.account.ProviderLocator;
import com.mm.android.playmodule.e.PlayOptions;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.mvp.contract.DispatcherContract;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;

import java.lang.ref.WeakReference;

/** Base of the dispatchers that serve a view of their own (talk): the dispatcher's view, data source and windows. */
public class BaseDispatcher<T extends DispatcherContract.DispatcherView, F extends PlayDataSource> {
    /**
     * Weak, so a dispatcher that outlives its screen does not keep the view alive; get() may
     * return null.
     */
    protected WeakReference<T> viewRef;
    protected F dataSource;
    protected PlayWindowStore windowStore;
    protected PlayOptions playOptions;
    protected BasePlayPresenter presenter;
    /**
     * Read from ProviderLocator's app provider by the field initialiser, before the constructor
     * body runs; it does not depend on the view passed in.
     */
    protected final Context context = ProviderLocator.getAppProvider().getAppContext();

    public BaseDispatcher(WeakReference<T> viewRef, F dataSource, PlayWindowStore windowStore, PlayOptions playOptions, BasePlayPresenter presenter) {
        this.viewRef = viewRef;
        this.dataSource = dataSource;
        this.windowStore = windowStore;
        this.playOptions = playOptions;
        this.presenter = presenter;
    }

    /**
     * Empty here, so a plain BaseDispatcher keeps all its references after release.
     */
    public void release() {
    }
}

/*
 * Stores the objects that a presenter's helper dispatchers share with the play presenter, and
 * subclasses read the protected fields directly. After release(), windowStore and presenter are
 * null, and any helper code that runs later has to allow for that.
 */
package com.mm.android.playmodule.base;

import com.mm.android.playmodule.e.PlayOptions;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;

import java.lang.ref.WeakReference;

/**
 * Base of the helpers a play presenter hands its work to (play, window and lifecycle
 * dispatchers): they share the presenter's view, data source, window store and stream options.
 */
public class BasePresenter<T extends PlayContract2.PlayView, F extends PlayDataSource> {
    /**
     * Weak, so a helper does not keep a closed view alive; get() may return null.
     */
    protected WeakReference<T> viewRef;
    protected F dataSource;
    protected PlayWindowStore windowStore;
    protected PlayOptions playOptions;
    protected BasePlayPresenter presenter;

    public BasePresenter(WeakReference<T> viewRef, F dataSource, PlayWindowStore windowStore, PlayOptions playOptions, BasePlayPresenter presenter) {
        this.viewRef = viewRef;
        this.dataSource = dataSource;
        this.windowStore = windowStore;
        this.playOptions = playOptions;
        this.presenter = presenter;
    }

    /** Lets go of the presenter's objects once the screen closes. */
    public void release() {
        // Only these two are cleared and viewRef, dataSource and playOptions stay set, which is
        // why PlayOperationDispatcher's event handlers check windowStore for null before using it.
        windowStore = null;
        presenter = null;
    }
}

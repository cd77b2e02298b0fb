/*
 * Handler that forwards messages to handleBusiness only while the weakly held view still exists
 * and reports itself active; other messages are dropped. handleBusiness defaults to
 * handleBusinessMessage, so subclasses may override either one. With the no-argument constructor
 * viewRef stays null, so no message ever reaches them.
 */
package com.mm.android.mobilecommon.base.handler;

import android.os.Handler;
import android.os.Message;

import com.mm.android.mobilecommon.mvp.MvpView;

import java.lang.ref.WeakReference;

public abstract class PresenterHandler<T extends MvpView> extends Handler {

    WeakReference<T> viewRef;

    public PresenterHandler() {
        super();
    }

    public PresenterHandler(WeakReference<T> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (viewRef != null && viewRef.get() != null && viewRef.get().isActive()) {
            handleBusiness(msg);
        }
    }

    /**
     * 仅在view仍处于活动状态时回调
     */
    protected void handleBusiness(Message msg) {
        handleBusinessMessage(msg);
    }

    /** The same callback under the name some presenters give it. */
    protected void handleBusinessMessage(Message msg) {
    }
}

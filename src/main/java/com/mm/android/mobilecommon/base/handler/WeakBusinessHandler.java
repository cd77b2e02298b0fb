/*
 * Handler tied to a weakly held view. SubscriptionManager calls onPrepare when a task is
 * subscribed, and each message that arrives while the view exists and is active triggers onFinish
 * and then handleBusiness. Messages for a collected or inactive view are dropped without calling
 * either, so onFinish is not called for them.
 */
package com.mm.android.mobilecommon.base.handler;

import android.os.Handler;
import android.os.Message;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class WeakBusinessHandler<T extends MvpView> extends Handler {

    WeakReference<T> viewRef;

    public WeakBusinessHandler(WeakReference<T> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (viewRef != null && viewRef.get() != null && viewRef.get().isActive()) {
            LogUtils.debug("dev", "VideoEncryHandler handleBussiness is enter mView:" + viewRef + "--" + viewRef.get() + "--" +
                    "" + viewRef.get().isActive() + "--msg:" + msg);
            onFinish();
            handleBusiness(msg);
        }
    }

    /**
     * 准备，由SubscriptionManager在订阅时调用
     */
    public abstract void onPrepare();

    /**
     * 仅在view仍处于活动状态时回调
     */
    protected abstract void handleBusiness(Message msg);

    /**
     * 完成，在handleBusiness之前回调
     */
    protected abstract void onFinish();
}

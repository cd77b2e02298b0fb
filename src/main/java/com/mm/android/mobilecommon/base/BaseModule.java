/*
 * Module base that, in init, stores the context and creates a fresh SubscriptionManager; both
 * fields stay null until init is called.
 */
package com.mm.android.mobilecommon.base;

import android.content.Context;

import com.mm.android.mobilecommon.async.SubscriptionManager;

public class BaseModule implements Module {
    public Context context;
    public SubscriptionManager subscriptionManager;
    @Override
    public void init(Context context) {
        subscriptionManager = new SubscriptionManager();
        this.context = context;
    }
}

/*
 * Main-thread dispatcher that gives failure messages a separate hook, then passes every message to
 * the subclass.
 */
package com.mm.android.mobilecommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the answer of a business call on the main thread. A failure (what 2, the error code in
 * arg1, as HandlerSubscriber sends it) goes to handleFailure first; every answer then goes to
 * handleBusiness.
 */
public abstract class BusinessHandler extends Handler {

    public BusinessHandler() {
        // Tying to the main looper runs callbacks on the UI thread, even when the handler is built
        // elsewhere.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            handleFailure(msg);
        }
        // Runs for failures as well, after handleFailure.
        handleBusiness(msg);
    }

    public abstract void handleBusiness(Message msg);

    public void handleFailure(Message msg) {
    }
}

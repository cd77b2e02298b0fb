/*
 * Main-thread dispatcher that gives failure messages an extra hook before every message reaches
 * one subclass method.
 */
package com.mm.android.mobilecommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives a task's answer on the main thread: a failure (what 2, error code in arg1) goes to
 * handleBusinessError first, then every answer goes to onHandleMessage.
 */
public abstract class BaseHandler extends Handler {

    public BaseHandler() {
        // The main looper makes callbacks run on the UI thread whatever thread builds the handler.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            handleBusinessError(msg);
        }
        // Not in an else: failures reach onHandleMessage too, after handleBusinessError.
        onHandleMessage(msg);
    }

    public void handleBusinessError(Message msg) {
    }

    public abstract void onHandleMessage(Message msg);
}

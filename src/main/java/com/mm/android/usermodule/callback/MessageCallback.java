/*
 * A Handler bound to the main looper, so results posted from worker threads are handled on the UI
 * thread. A subclass either overrides onResult or replaces handleMessage, which then bypasses
 * onResult.
 */
package com.mm.android.usermodule.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The answer of an account request, delivered on the main thread: a message (what = result
 * code, obj = data) reaches onResult, unless the caller takes it in handleMessage itself.
 */
public class MessageCallback extends Handler {

    public MessageCallback() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        onResult(msg);
    }

    public void onResult(Message msg) {
    }
}

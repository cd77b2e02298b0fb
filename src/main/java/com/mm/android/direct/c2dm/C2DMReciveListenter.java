/*
 * Callback pair for push delivery: handleMessage takes an Android Message, while onReceive only
 * signals that a message arrived.
 */
package com.mm.android.direct.c2dm;

import android.os.Message;

/** Told when a push message was received and stored (the older push screens' listener). */
public interface C2DMReciveListenter {
    void handleMessage(Message msg);

    /** A push message was received; may be called off the main thread. */
    void onReceive();
}

/*
 * One callback with no arguments. A listener that touches views has to move to the main thread
 * itself.
 */
package com.mm.android.direct.commonmodule.c2dm;

/**
 * Told by the push handlers (CctvDataCenter, DoorCallPushHandler, AlarmBoxDataCenter) after a
 * received message was handled; may be called off the main thread.
 */
public interface PushListener {
    void onPushMessageChanged();
}

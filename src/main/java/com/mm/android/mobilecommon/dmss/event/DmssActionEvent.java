/*
 * Wraps an event name and an optional bundle so the caller can build the event and post it in one
 * step.
 */
package com.mm.android.mobilecommon.dmss.event;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * An app action of the message screens (init over, item click, delete), posted on the default
 * EventBus.
 */
public class DmssActionEvent extends AppActionEvent {

    public DmssActionEvent(String eventName) {
        super(eventName);
    }

    public DmssActionEvent(String eventName, Bundle bundle) {
        super(eventName, bundle);
    }

    /**
     * Goes to subscribers registered on the default bus only; subscribers on any other bus never
     * receive it.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }
}

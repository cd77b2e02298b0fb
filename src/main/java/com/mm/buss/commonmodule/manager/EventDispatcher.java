/*
 * Thin singleton over EventBus.getDefault(); post delivers the event to every subscriber
 * registered for its type.
 */
package com.mm.buss.commonmodule.manager;

import org.greenrobot.eventbus.EventBus;

/** Hands device and control events to their subscribers through the app's event bus. */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

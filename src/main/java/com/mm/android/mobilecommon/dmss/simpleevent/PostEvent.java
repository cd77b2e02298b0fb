/*
 * Event with only a name and no payload, and post() publishes it on the default EventBus to
 * PostEvent subscribers.
 */
package com.mm.android.mobilecommon.dmss.simpleevent;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class PostEvent extends BaseEvent {

    public PostEvent(String eventName) {
        super(eventName);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}

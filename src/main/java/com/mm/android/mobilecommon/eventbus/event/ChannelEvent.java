/*
 * Adds nothing to BaseEvent; subscribers pick it out by its class alone.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * Tells subscribers that Channel data changed; they reload on its class.
 */
public class ChannelEvent extends BaseEvent {

    public ChannelEvent(String code) {
        super(code);
    }
}

/*
 * Adds nothing to BaseEvent but its own type, which subscribers match on.
 */
package com.mm.android.mobilecommon.dmss.event;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * A push message was received and stored; message lists reload on it.
 */
public class DmssReceiveEvent extends BaseEvent {

    public DmssReceiveEvent(String code) {
        super(code);
    }
}

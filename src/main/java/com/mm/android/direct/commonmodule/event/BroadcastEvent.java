/*
 * Only forwards both constructors, with or without a Bundle, to DmssActionEvent, so it carries the
 * same name and extras.
 */
package com.mm.android.direct.commonmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.dmss.event.DmssActionEvent;

/**
 * The message screens' action event under the name the older push screen uses.
 */
public class BroadcastEvent extends DmssActionEvent {

    public BroadcastEvent(String eventName) {
        super(eventName);
    }

    public BroadcastEvent(String eventName, Bundle bundle) {
        super(eventName, bundle);
    }
}

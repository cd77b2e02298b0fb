/*
 * Passes code and intent to IntentEvent unchanged; its own type lets subscribers pick out push
 * intents.
 */
package com.mm.android.mobilecommon.dmss.event;

import android.content.Intent;

import com.mm.android.direct.commonmodule.event.IntentEvent;

/**
 * The intent of a push notification that was just shown.
 */
public class PushIntentEvent extends IntentEvent {

    public PushIntentEvent(String code, Intent intent) {
        super(code, intent);
    }
}

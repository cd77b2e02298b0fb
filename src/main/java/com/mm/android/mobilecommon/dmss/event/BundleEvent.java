/*
 * Carries a Bundle fixed at construction, with no setter, and posts itself to the default
 * EventBus, where subscribers to BundleEvent receive it.
 */
package com.mm.android.mobilecommon.dmss.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Named event with a Bundle payload.
 */
public class BundleEvent  extends BaseEvent {
    private Bundle bundle;

    public BundleEvent(String eventName,Bundle bundle) {
        super(eventName);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}

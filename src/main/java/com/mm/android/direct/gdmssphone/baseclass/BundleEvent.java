/*
 * Carries a named event with a Bundle: both go to the parent class, and the bundle is also kept
 * here so that getBundle can hand it to subscribers.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.os.Bundle;

/**
 * The named bundle event of com.mm.android.mobilecommon.dmss.event, under the name that the base
 * screens subscribe to, with the bundle readable by its receivers.
 */
public class BundleEvent extends com.mm.android.mobilecommon.dmss.event.BundleEvent {
    private final Bundle bundle;

    public BundleEvent(String eventName, Bundle bundle) {
        super(eventName, bundle);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

/*
 * Keeps its data only in the bundle. The code is passed up as null, so getCode and getAction
 * return null.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/**
 * A change on the cloud side (e.g. an upgrade that completed), with its details in a bundle.
 */
public class CloudEvent extends BaseEvent {

    private Bundle bundle;

    public CloudEvent(Bundle bundle) {
        super(null);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

/*
 * Pairs a code with the bundle given at construction. The bundle is returned as stored, so readers
 * see any changes made to it after posting.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/**
 * A login that succeeded, with its answer (e.g. "serviceAddressInfo") in a bundle.
 */
public class GoLoginSuccessEvent extends BaseEvent {

    private Bundle bundle;

    public GoLoginSuccessEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

/*
 * Forwards both constructors to the dmss BundleEvent. The one-argument form passes a null bundle,
 * so readers must allow for a missing bundle.
 */
package com.mm.android.mobilecommon.eventbus.event.bundle;

import android.os.Bundle;

/**
 * The bundle event under the name the account screens use.
 */
public class BundleEvent extends com.mm.android.mobilecommon.dmss.event.BundleEvent {

    public BundleEvent(String code) {
        super(code, null);
    }

    public BundleEvent(String code, Bundle bundle) {
        super(code, bundle);
    }
}

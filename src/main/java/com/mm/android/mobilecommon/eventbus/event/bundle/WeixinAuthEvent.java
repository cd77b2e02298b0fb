/*
 * Holds just a code; the bundle it inherits is null.
 */
package com.mm.android.mobilecommon.eventbus.event.bundle;

/**
 * Account event; its code is what the subscriber reads.
 */
public class WeixinAuthEvent extends BundleEvent {

    public WeixinAuthEvent(String code) {
        super(code);
    }
}

/*
 * Built with a code only, so the bundle passed up the chain is null.
 */
package com.mm.android.mobilecommon.eventbus.event.bundle;

/**
 * Account event; its code is what the subscriber reads.
 */
public class AccountChangeEvent extends BundleEvent {

    public AccountChangeEvent(String code) {
        super(code);
    }
}

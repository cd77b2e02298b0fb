/*
 * Made with a code only, so the one-argument BundleEvent constructor gives it a null bundle.
 */
package com.mm.android.mobilecommon.eventbus.event.bundle;

/**
 * Account event; its code is what the subscriber reads.
 */
public class UserInfoChangeEvent extends BundleEvent {

    public UserInfoChangeEvent(String code) {
        super(code);
    }
}

/*
 * Keeps the action in its own field and overrides getAction to return it, so getAction gives the
 * constructor's action argument rather than what the parent class returns.
 */
package com.mm.android.mobilecommon.eventbus.event.bundle;

/**
 * The code of a Facebook authorisation, with the action it was asked for (login or bind).
 */
public class FacebookAuthEvent extends BundleEvent {

    private String action;

    public FacebookAuthEvent(String code, String action) {
        super(code);
        this.action = action;
    }

    @Override
    public String getAction() {
        return action;
    }
}

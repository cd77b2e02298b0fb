/*
 * Passes type, optional subtype and message straight to EventPayload and adds no state of its own.
 */
package com.mm.android.mobilecommon.dmss.event;

/**
 * A payload (type, subtype, message) posted to the play screens.
 */
public class DmssEvent extends EventPayload {

    public DmssEvent(int type, String message) {
        super(type, message);
    }

    public DmssEvent(int type, int subType, String message) {
        super(type, subType, message);
    }
}

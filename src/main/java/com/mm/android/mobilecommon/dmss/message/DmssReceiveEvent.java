/*
 * Passes its code straight to the superclass and adds no state, so both names carry the same data.
 */
package com.mm.android.mobilecommon.dmss.message;

/**
 * The receive event under the name the door-call handler uses; subscribers of the event package's
 * class get it too.
 */
public class DmssReceiveEvent extends com.mm.android.mobilecommon.dmss.event.DmssReceiveEvent {

    public DmssReceiveEvent(String code) {
        super(code);
    }
}

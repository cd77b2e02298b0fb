/*
 * Adds one boolean beside the code. The constructor does not take it, so it stays false until
 * setFlag is called.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * A code with a flag, e.g. the device-list query state and whether it was a manual refresh.
 */
public class FlagEvent extends BaseEvent {

    private boolean flag;

    public FlagEvent(String code) {
        super(code);
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

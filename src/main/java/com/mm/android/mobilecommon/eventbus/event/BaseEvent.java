/*
 * Base of the EventBus events: one code string, set at construction and returned by several
 * getters under different names.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * An event posted on EventBus, named by its code; subscribers tell events apart by class and
 * code. The action is the same name under the other word the callers use.
 */
public class BaseEvent {

    private String code;

    public BaseEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getAction() {
        return code;
    }

    /** The code, under the names the add-device screens read it by. */
    public String getType() {
        return code;
    }

    public String getEventType() {
        return code;
    }

    /**
     * Overwrites the code, so getCode, getType and getEventType also return the new value
     * afterwards.
     */
    public void setAction(String action) {
        this.code = action;
    }

}

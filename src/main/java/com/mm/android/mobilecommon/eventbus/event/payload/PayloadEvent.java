/*
 * Each constructor fills at most one payload: the bundle, the object, or a new bundle holding two
 * ints. The other payload stays null, so readers must know which form was posted.
 */
package com.mm.android.mobilecommon.eventbus.event.payload;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * An event with a payload: a bundle, or an object, or two counts (kept in the bundle as "arg1" and
 * "arg2").
 */
public class PayloadEvent extends BaseEvent {

    private Bundle bundle;
    private Object data;

    public PayloadEvent(String code) {
        super(code);
    }

    public PayloadEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public PayloadEvent(String code, Object data) {
        super(code);
        this.data = data;
    }

    /**
     * Builds a fresh bundle. For example, (code, 3, 5) gives getInt("arg1") = 3 and getInt("arg2")
     * = 5, while getData stays null.
     */
    public PayloadEvent(String code, int arg1, int arg2) {
        super(code);
        bundle = new Bundle();
        bundle.putInt("arg1", arg1);
        bundle.putInt("arg2", arg2);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getData() {
        return data;
    }
}

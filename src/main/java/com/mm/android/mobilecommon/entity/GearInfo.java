/*
 * Wraps one int gear value; it is zero until set, and no range is checked.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * One brightness gear of a light.
 */
public class GearInfo implements Serializable {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

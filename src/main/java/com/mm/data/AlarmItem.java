/*
 * A mutable pair of a device index and a state.
 */
package com.mm.data;

/** One alarm output of a channel: its index on the device and its state (switch or mode). */
public class AlarmItem {
    private int index;
    private int state;

    public void setIndex(int index) {
        this.index = index;
    }

    /** The number shown for the output: the device counts from 0, the user from 1. */
    public int getNumber() {
        // Index 0 shows as 1, index 3 as 4.
        return index + 1;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

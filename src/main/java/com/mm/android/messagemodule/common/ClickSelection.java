/*
 * A source and position pair that set() overwrites in place, so one instance can follow the latest
 * tap.
 */
package com.mm.android.messagemodule.common;

/** The entry of the push settings that was tapped last: the list the tap came from (0 = the event types, 1 = a type's channels), and its position. */
public class ClickSelection {
    private int source;
    private int position;

    /**
     * Delegates to set() so that construction and later updates fill both fields the same way.
     */
    public ClickSelection(int source, int position) {
        set(source, position);
    }

    public void set(int source, int position) {
        this.source = source;
        this.position = position;
    }

    public int getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }
}

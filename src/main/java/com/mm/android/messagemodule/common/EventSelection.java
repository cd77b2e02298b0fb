/*
 * A mutable eventId and position pair; set() overwrites both together, so a single instance can
 * follow the latest tap.
 */
package com.mm.android.messagemodule.common;

/** The entry of the push settings that was tapped last: the event list the tap came from, and its position. */
public class EventSelection {
    private int eventId;
    private int position;

    /**
     * Fills both fields through set(), just as a later update does.
     */
    public EventSelection(int eventId, int position) {
        set(eventId, position);
    }

    public void set(int eventId, int position) {
        this.eventId = eventId;
        this.position = position;
    }

    public int getEventId() {
        return eventId;
    }

    public int getPosition() {
        return position;
    }
}

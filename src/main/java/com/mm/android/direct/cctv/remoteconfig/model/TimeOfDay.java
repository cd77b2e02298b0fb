/*
 * Immutable, serializable hour-minute-second value; the constructor stores the three parts as
 * given, with no range check.
 */
package com.mm.android.direct.cctv.remoteconfig.model;

import java.io.Serializable;

/**
 * A time of day (hour, minute, second) of an arming or detection schedule section.
 */
public class TimeOfDay implements Serializable {
    private final int hour;
    private final int minute;
    private final int second;

    public TimeOfDay(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /** Seconds since midnight. */
    public int toSeconds() {
        // For example 08:30:15 gives 8*3600 + 30*60 + 15 = 30615; out-of-range parts are summed as
        // they are.
        return hour * 3600 + minute * 60 + second;
    }
}

/*
 * Immutable pair of schedule times; it keeps the two TimeOfDay references given and does not check
 * that begin comes before end.
 */
package com.mm.android.direct.cctv.remoteconfig.model;

import java.io.Serializable;

/**
 * One enabled section of a day's schedule, from its begin to its end time.
 */
public class TimePeriod implements Serializable {
    private final TimeOfDay begin;
    private final TimeOfDay end;

    public TimePeriod(TimeOfDay begin, TimeOfDay end) {
        this.begin = begin;
        this.end = end;
    }

    public TimeOfDay getBegin() {
        return begin;
    }

    public TimeOfDay getEnd() {
        return end;
    }
}

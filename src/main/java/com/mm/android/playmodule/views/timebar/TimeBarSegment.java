/*
 * Turns a start and an end, in seconds, into the time bar's ClipRect fields.
 */
package com.mm.android.playmodule.views.timebar;

import com.mm.android.direct.commonmodule.widget.timebar.ClipRect;

/** A recording's stretch on the playback time bar, in seconds from the bar's start (the time bar's ClipRect). */
public class TimeBarSegment extends ClipRect {
    public TimeBarSegment(long start, long end) {
        // Narrowed to int: values up to Integer.MAX_VALUE keep their value and larger ones wrap.
        // One day is only 86400 seconds.
        this.start = (int) start;
        this.end = (int) end;
    }
}

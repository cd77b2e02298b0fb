/*
 * A plain mutable pair of ints; DateSeekBar draws each one from start to end.
 */
package com.mm.android.direct.commonmodule.widget.timebar;

/**
 * A recorded span on a time bar, from start to end in the bar's units.
 */
public class ClipRect {
    public int start;
    public int end;
}

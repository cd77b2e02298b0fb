package com.mm.android.direct.commonmodule.widget.timebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The playback time bar; the width of the last one laid out is kept in timeBarWidth, which the
 * play speed is figured from.
 */
public class DateSeekBar extends SeekBar {

    public static int timeBarWidth;

    public DateSeekBar(Context context) {
        super(context);
    }

    public DateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        timeBarWidth = w - getPaddingLeft() - getPaddingRight();
    }
}

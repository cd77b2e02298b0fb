/*
 * Listener for a seek-bar selector: selection changes with a total count, range updates, seek
 * start, progress and stop events, reset, and show and hide notices.
 */
package com.mm.android.devicemodule.devicemanager_base.view;

import android.util.SparseBooleanArray;
import android.widget.SeekBar;

public interface SeekBarCallback {
    public void onSelectionChanged(SparseBooleanArray set, int allSetCount);

    public void onRangeChanged(int max, int step);

    public void onSeekStart(SeekBar bar);

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser);

    public void onSeekStop(SeekBar bar);

    public void onReset();

    /**
     * 显示时候的回调
     */
    public void onShow();

    /**
     * 隐藏的回调
     */
    public void onHide();

}

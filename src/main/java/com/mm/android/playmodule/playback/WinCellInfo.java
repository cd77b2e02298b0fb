/*
 * Keeps the changeable state of one playback window's time bar; setters fill it and the bar reads
 * it when it redraws. This object owns the clip list: setTimeBars replaces the list's content
 * rather than the list itself, so a reference taken from getClipRects stays valid and sees later
 * replacements.
 */
package com.mm.android.playmodule.playback;

import com.mm.android.direct.commonmodule.widget.timebar.ClipRect;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** What a playback window's time bar shows: its recordings from a start time, the play rate and the progress. */
public class WinCellInfo {
    private int winId;
    private final List<ClipRect> clipRects = new ArrayList<>();
    private Date startDate;
    /**
     * Starts at 1, so a window whose rate was never set is drawn at the normal scale.
     */
    private float playRate = 1f;
    private float progress;

    public int getWinIndex() {
        return winId;
    }

    public void setWinId(int winId) {
        this.winId = winId;
    }

    public List<ClipRect> getClipRects() {
        return clipRects;
    }

    /**
     * Entries are copied into this object's own list, so later changes to the caller's list do not
     * reach here. A null argument just empties the bar.
     */
    public void setTimeBars(List<? extends ClipRect> timeBars) {
        clipRects.clear();
        if (timeBars != null) {
            clipRects.addAll(timeBars);
        }
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartTime(Date startDate) {
        this.startDate = startDate;
    }

    /** The time bar's scale follows the play rate. */
    public float getScale() {
        return playRate;
    }

    public void setPlayRate(float playRate) {
        this.playRate = playRate;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}

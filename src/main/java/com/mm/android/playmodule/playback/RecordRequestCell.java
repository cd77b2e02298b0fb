/*
 * Carries one immutable playback query from the screen to the code that searches and plays
 * recordings. The time span, channel, playback type and direct flag are fixed at construction and
 * only read back.
 */
package com.mm.android.playmodule.playback;

import java.util.Date;

/** A playback request of a window: a channel's recordings between two times. */
public class RecordRequestCell {
    private final Date startDate;
    private final Date endDate;
    private final int channelId;
    private final int playbackType;
    private final boolean direct;

    /**
     * The dates are kept as given, not copied, so a caller that later changes one of these Date
     * objects also changes this request. Nothing checks that the start comes before the end.
     */
    public RecordRequestCell(Date startDate, Date endDate, int channelId, int playbackType, boolean direct) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.channelId = channelId;
        this.playbackType = playbackType;
        this.direct = direct;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public boolean isDirect() {
        return direct;
    }
}

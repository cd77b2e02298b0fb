/*
 * A queued playback request held as plain public fields: window, channel, time span, record type
 * and query flag. PlaybackFragment builds one per picked door station and adds it to
 * PlaybackController.pendingTasks.
 */
package com.mm.android.direct.door.playback;

import com.company.NetSDK.NET_TIME;

/**
 * A playback waiting in PlaybackController.pendingTasks: the window, the channel (ids of 1000000
 * and more are cloud channels) and the time span and record type to query.
 */
public class PlaybackTask {
    public int window;
    public int channelId;
    public NET_TIME startTime;
    public NET_TIME endTime;
    public int recordType;
    public boolean queryFlag;

    public PlaybackTask(int window, int channelId, NET_TIME startTime, NET_TIME endTime, int recordType, boolean queryFlag) {
        this.window = window;
        this.channelId = channelId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.recordType = recordType;
        this.queryFlag = queryFlag;
    }
}

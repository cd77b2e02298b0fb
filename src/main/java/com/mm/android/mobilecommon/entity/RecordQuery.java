/*
 * Names a device, a channel and a start time for a cloud record search.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A search for a channel's cloud records from a start time.
 */
public class RecordQuery implements Serializable {
    private String deviceSn;
    private int channelIndex;
    /**
     * Zero until set; the class does not fix the unit of this time.
     */
    private long beginTime;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }
}

/*
 * Holds one window's play settings as a plain mutable bean with no checks. Three values have two
 * accessor pairs each: getChannel/setChannel and getChannelNum/setChannelNum share channelNum,
 * getWinIndex and getWindowIndex share windowIndex, and getStreamType and getPreviewType share
 * previewType. Writing through either name therefore changes what the other reads. channelId is a
 * separate field, not one of these aliases.
 */
package com.mm.android.direct.cctv.preview;

/**
 * What one play window shows: the device (by serial number), its channel, the stream type asked
 * for, and the window, and whether the window's talk runs. A play page keeps it as the window's "winCell" flag, so that an answer that
 * arrives later (an RTSP address, a play result) finds its window. The door and preview pages
 * call the channel, window and stream type by two names each; both name the same value.
 */
public class PreviewWindowCell {
    private String sn;
    /**
     * Starts at -1, unlike the other ints, so a cell whose channel id was never set reads -1
     * rather than 0; getChannel does not read this field.
     */
    private int channelId = -1;
    private int channelNum;
    private int windowIndex;
    private int previewType;
    private boolean talking;
    private boolean playBack;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getChannel() {
        return channelNum;
    }

    public void setChannel(int channel) {
        this.channelNum = channel;
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    public int getWinIndex() {
        return windowIndex;
    }

    public void setWinIndex(int winIndex) {
        this.windowIndex = winIndex;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getStreamType() {
        return previewType;
    }

    public void setStreamType(int streamType) {
        this.previewType = streamType;
    }

    /** Marks the window as playing a recording instead of live video. */
    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
    }

    /** Marks the window as the one whose device talk runs; its talk button then flashes. */
    public void setTalking(boolean talking) {
        this.talking = talking;
    }

    /** Whether the window's talk runs; the preview manager asks it under this name. */
    public boolean isRecording() {
        // Returns the talking flag, so after setTalking(true) this answers true whatever the
        // playBack flag holds.
        return talking;
    }

    @Override
    public String toString() {
        // The talking flag is left out, so two cells that differ only in talk state print the
        // same.
        return "PreviewWindowCell{sn=" + sn + ", channelId=" + channelId + ", channelNum=" + channelNum
                + ", windowIndex=" + windowIndex + ", previewType=" + previewType + ", playBack=" + playBack + "}";
    }
}

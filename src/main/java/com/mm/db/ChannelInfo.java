/*
 * A serializable bean that mirrors a channels row, plus two fields kept only in memory: type and
 * the transient owning Device. Several getters are other names for one field: getChannelId,
 * getChannelNo and getChannelNum all return num, getChannelName returns name, getPreviewType
 * returns streamType, and getDeviceInfo returns device.
 */
package com.mm.db;

import java.io.Serializable;

/**
 * One row of the channels table (ChannelDbManager maps the columns), or a cloud channel built by
 * ChannelEntity.toChannel(), whose id is the entity's id plus 1000000.
 */
public class ChannelInfo implements Serializable {
    /**
     * Fixed, so serialized objects stay readable as long as the fields change compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The row id that getChannelById and updateStreamType look up.
     */
    private int id;
    /** Column "did": the id of the owning device. */
    private int deviceId;
    /** Column "num": the channel's index on its device, from 0; negative for zero channels. */
    private int num;
    /**
     * Channels added by count are named from a prefix and a number, such as "Cam 01".
     */
    private String name;
    /** Column "previewno": the window it last played in, -1 for none. */
    private int previewNum = -1;
    /** Column "isVTO": the channel takes door-station calls, so it has no-answer-call events. */
    private boolean noAnswerCall;
    /** Column "previewStream". */
    private int streamType = 1;
    /** Column "playbackStream". */
    private int playbackStream = 2;
    /** Not stored: the device type of a zero channel (4), or -1 for a channel that can't play. */
    private int type;
    /** The device that owns a cloud channel, with its serial number. */
    private transient Device device;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /** The channel number on the device, as the device SDK counts it. */
    public int getChannelId() {
        return num;
    }

    public int getChannelNo() {
        return num;
    }

    public int getChannelNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelName() {
        return name;
    }

    public int getPreviewNum() {
        return previewNum;
    }

    public void setPreviewNum(int previewNum) {
        this.previewNum = previewNum;
    }

    public boolean isNoAnswerCall() {
        return noAnswerCall;
    }

    public void setNoAnswerCall(boolean noAnswerCall) {
        this.noAnswerCall = noAnswerCall;
    }

    /**
     * Defaults to 1, and playbackStream to 2, the same defaults as Device's previewType and
     * playbackType.
     */
    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /** The stream the channel previews with. */
    public int getPreviewType() {
        return streamType;
    }

    public int getPlaybackStream() {
        return playbackStream;
    }

    public void setPlaybackStream(int playbackStream) {
        this.playbackStream = playbackStream;
    }

    /**
     * Stays 0 for rows from the table, since ChannelDbManager.read never sets it.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null for channels read from the table, since read never sets it, and after deserialization,
     * since the field is transient.
     */
    public Device getDevice() {
        return device;
    }

    public Device getDeviceInfo() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}

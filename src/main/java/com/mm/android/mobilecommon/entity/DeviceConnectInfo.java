/*
 * Serializable record of a device's address, login, channel and play settings, and of the user it
 * belongs to. One constructor fills fourteen fields in a fixed order. audioOnly, roomNo and
 * showRoomNo are not in that constructor and stay null until their setters run. Neither the
 * constructor nor any setter checks or converts a value: port stays text, the type fields stay
 * plain ints, and strings may be null.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A device as the cloud keeps it for the user: how to reach and log in to it and how it plays.
 */
public class DeviceConnectInfo implements Serializable {
    private String userId;
    /**
     * deviceType and type are two separate ints; the class gives neither a meaning and never
     * relates one to the other.
     */
    private int deviceType;
    private int type;
    private String ip;
    /**
     * Held as text, so both "80" and "abc" are accepted; a reader that needs a number must parse
     * it.
     */
    private String port;
    private String userName;
    private String passWord;
    private String deviceName;
    /**
     * Stored as given; zero or a negative count is not rejected.
     */
    private int channelCount;
    private int previewType;
    private int playbackType;
    private int devPlatform;
    private String sn;
    /**
     * A text device type kept beside the int deviceType; setting one never updates the other.
     */
    private String szDevType;
    /**
     * Text rather than a boolean, and not in the constructor, so it is null unless setAudioOnly is
     * called.
     */
    private String audioOnly;
    /**
     * Both room fields are set only through setters and are independent; neither is derived from
     * the other.
     */
    private String roomNo;
    private String showRoomNo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSzDevType() {
        return szDevType;
    }

    public void setSzDevType(String szDevType) {
        this.szDevType = szDevType;
    }

    public String getAudioOnly() {
        return audioOnly;
    }

    public void setAudioOnly(String audioOnly) {
        this.audioOnly = audioOnly;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getShowRoomNo() {
        return showRoomNo;
    }

    public void setShowRoomNo(String showRoomNo) {
        this.showRoomNo = showRoomNo;
    }

    /**
     * Arguments are stored as given, without copies or checks. Many neighbouring parameters share
     * a type: deviceType and type, the run of trailing ints, and the strings. Passing two of them
     * in the wrong order still compiles.
     */
    public DeviceConnectInfo(String userId, int deviceType, int type, String ip, String port, String userName,
                             String passWord, String deviceName, int channelCount, int previewType, int playbackType,
                             int devPlatform, String sn, String szDevType) {
        this.userId = userId;
        this.deviceType = deviceType;
        this.type = type;
        this.ip = ip;
        this.port = port;
        this.userName = userName;
        this.passWord = passWord;
        this.deviceName = deviceName;
        this.channelCount = channelCount;
        this.previewType = previewType;
        this.playbackType = playbackType;
        this.devPlatform = devPlatform;
        this.sn = sn;
        this.szDevType = szDevType;
    }
}

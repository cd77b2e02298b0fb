/*
 * A serializable bean for a device's connection details and flags; the only logic is the
 * serial-number and cloud checks at the end. The cloud entity is transient, so a deserialized copy
 * drops it: isFromCloud turns false and getDeviceSN falls back to uid.
 */
package com.mm.db;

import com.cloud.db.entity.DeviceEntity;

import java.io.Serializable;

/**
 * One row of the devices table (DeviceDbManager maps the columns), or a cloud account's device
 * when built by DeviceEntity.toDevice(): then getCloudDevice() holds that entity and its id is
 * the entity's id plus 1000000.
 */
public class Device implements Serializable {
    /**
     * Fixed, so serialized objects stay readable while the fields change compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The row id; the device's channels carry it in their did column.
     */
    private int id;
    /** 0 camera/recorder, 1 door station, 2 and 3 alarm box (column "type"). */
    private int type;
    private String ip;
    /**
     * A string, put into the URL as it is.
     */
    private String port;
    private String userName;
    private String passWord;
    private String deviceName;
    private int channelCount;
    /**
     * The default stream types 1 and 2 match ChannelInfo's streamType and playbackStream defaults.
     */
    private int previewType = 1;
    private int playbackType = 2;
    /**
     * The serial number of a device with no cloud entity, as getDeviceSN reads it.
     */
    private String uid;
    /** Column "devicetype": how the device is reached (ip, serial number, ...). */
    private int deviceType = 3;
    /**
     * Decides whether ChannelDbManager.updateChannels creates zero channels for the device.
     */
    private boolean supportPreview;
    private boolean hasVTO;
    private boolean alarm;
    private int fromCloudLocal;
    private int isKL;
    /**
     * Set only for cloud devices and not serialized.
     */
    private transient DeviceEntity cloudDevice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isSupportPreview() {
        return supportPreview;
    }

    public void setSupportPreview(boolean supportPreview) {
        this.supportPreview = supportPreview;
    }

    public boolean isHasVTO() {
        return hasVTO;
    }

    public void setHasVTO(boolean hasVTO) {
        this.hasVTO = hasVTO;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public int getFromCloudLocal() {
        return fromCloudLocal;
    }

    public void setFromCloudLocal(int fromCloudLocal) {
        this.fromCloudLocal = fromCloudLocal;
    }

    public int getIsKL() {
        return isKL;
    }

    public void setIsKL(int isKL) {
        this.isKL = isKL;
    }

    public DeviceEntity getCloudDevice() {
        return cloudDevice;
    }

    public void setCloudDevice(DeviceEntity cloudDevice) {
        this.cloudDevice = cloudDevice;
    }

    /** The serial number: the cloud entity's for a cloud device, else the uid. */
    public String getDeviceSN() {
        // A local device with uid "ABC" answers "ABC"; once a cloud entity is set, its getSN()
        // wins.
        return cloudDevice != null ? cloudDevice.getSN() : uid;
    }

    /** A device of the Oz family, whose serial numbers begin with "OZ"; it logs in by its own type. */
    public static boolean isOzDevice(String serial) {
        // Null answers false. The check ignores case, so "oz12" counts, and Locale.US keeps
        // toUpperCase from following the phone's language.
        return serial != null && serial.toUpperCase(java.util.Locale.US).startsWith("OZ");
    }

    /**
     * Depends only on the entity being set, not on fromCloudLocal.
     */
    public boolean isFromCloud() {
        return cloudDevice != null;
    }
}

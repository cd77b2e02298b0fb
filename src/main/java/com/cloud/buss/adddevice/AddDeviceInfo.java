/*
 * Mutable holder for the cloud's answer about a device being added. A parser fills its fields, and
 * the add-device tasks pass the same instance through to their listeners.
 */
package com.cloud.buss.adddevice;

import java.util.List;

/**
 * What the cloud says about a device about to be added (JsonUtil.parseDeviceInfo fills it):
 * whether it exists and matches its code, its class and platform, its on-line state, serial,
 * family, pairing mode and the accounts it is bound to.
 */
public class AddDeviceInfo {
    /**
     * mClass, deviceSerial and deviceFamily start empty rather than null, so string methods work
     * on them before a parse sets them; devExist, devCodeMatch and deviceSN start null.
     */
    private String mClass = "";
    private String devExist;
    private String devCodeMatch;
    private int platForm;
    /**
     * The int fields platForm, onOffLine and pairMode read 0 until they are set.
     */
    private int onOffLine;
    private String deviceSerial = "";
    private String deviceFamily = "";
    private int pairMode;
    /**
     * Stays null when no list was set.
     */
    private List<String> users;
    /**
     * CheckDeviceTask sets this before parsing and CheckDeviceIsOnlineTask reads it for the
     * on-line check; it is kept apart from deviceSerial.
     */
    private String deviceSN;

    public String getmClass() { return mClass; }
    public void setmClass(String mClass) { this.mClass = mClass; }
    public String getDevExist() { return devExist; }
    public void setDevExist(String devExist) { this.devExist = devExist; }
    public String getDevCodeMatch() { return devCodeMatch; }
    public void setDevCodeMatch(String devCodeMatch) { this.devCodeMatch = devCodeMatch; }
    public int getPlatForm() { return platForm; }
    public void setPlatForm(int platForm) { this.platForm = platForm; }
    public int getOnOffLine() { return onOffLine; }
    public void setOnOffLine(int onOffLine) { this.onOffLine = onOffLine; }
    public String getDeviceSerial() { return deviceSerial; }
    public void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
    public String getDeviceFamily() { return deviceFamily; }
    public void setDeviceFamily(String deviceFamily) { this.deviceFamily = deviceFamily; }
    public int getPairMode() { return pairMode; }
    public void setPairMode(int pairMode) { this.pairMode = pairMode; }
    public List<String> getUsers() { return users; }
    public void setUsers(List<String> users) { this.users = users; }
    public String getDeviceSN() { return deviceSN; }
    public void setDeviceSN(String deviceSN) { this.deviceSN = deviceSN; }
}

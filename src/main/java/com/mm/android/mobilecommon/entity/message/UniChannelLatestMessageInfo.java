/*
 * Holds the newest message of one device child, with its unread count and display data, keyed by a
 * uuid built from the device id, child id and child type. childType is stored as an int, so
 * ChildType.values()[childType] turns it back into the enum. An out-of-range int throws
 * ArrayIndexOutOfBoundsException there.
 */
package com.mm.android.mobilecommon.entity.message;

/**
 * The newest message and unread count of one device child; the child type is a ChildType ordinal.
 */
public class UniChannelLatestMessageInfo extends UniMessageInfo {

    /**
     * childType stores these ordinals: Channel 0, BoxChild 1, Ap 2. Reordering the constants
     * changes every stored key.
     */
    public enum ChildType {
        Channel, BoxChild, Ap
    }

    private String deviceId;
    private int childType;
    private String childId;
    /**
     * Zero until set; it is not tied to the read state inherited from UniMessageInfo.
     */
    private int unReadCount;
    private String alarmMessageType;
    private String name;
    private String apType;
    private String thumbUrl;
    private String remark;

    /** deviceId$childId$childType, the key the stored latest message has too. */
    public String getUuid() {
        // For example, device "d1", child "3" and type 1 give "d1$3$1". A null id appears as the
        // text null, so an unset child still yields a key.
        return deviceId + "$" + childId + "$" + childType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getAlarmMessageType() {
        return alarmMessageType;
    }

    public void setAlarmMessageType(String alarmMessageType) {
        this.alarmMessageType = alarmMessageType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

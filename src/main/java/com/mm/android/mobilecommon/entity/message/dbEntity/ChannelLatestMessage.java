/*
 * A row of the ChannelLatestMessage table mapped by ORMLite, holding one summary per device child:
 * an unread counter and the type, thumbnail, time and remark of the newest message. The columns
 * deviceSn, childType and childId together name the child, and getUUID joins them into one string
 * key. The generated id is only the table's own row number.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The newest message and unread count of one device child (channel, box child or accessory), keyed by device, child type and child id.
 */
@DatabaseTable(tableName = "ChannelLatestMessage")
public class ChannelLatestMessage implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The Java field is deviceId but the column is deviceSn, so queries must use the column name.
     */
    @DatabaseField(columnName = "deviceSn")
    private String deviceId;

    /**
     * An int code for the kind of child. It becomes the last part of the key that getUUID builds.
     */
    @DatabaseField(columnName = "childType")
    private int childType;

    @DatabaseField(columnName = "childId")
    private String childId;

    /**
     * A plain stored count with no bounds check. It changes only through setUnReadCount.
     */
    @DatabaseField(columnName = "unReadCount")
    private int unReadCount;

    @DatabaseField(columnName = "alarmTypeStr")
    private String alarmTypeStr;

    @DatabaseField(columnName = "childName")
    private String childName;

    @DatabaseField(columnName = "apType")
    private String apType;

    @DatabaseField(columnName = "thumbUrl")
    private String thumbUrl;

    /**
     * time and timeStr are separate columns, and setting one leaves the other untouched.
     */
    @DatabaseField(columnName = "time")
    private long time;

    @DatabaseField(columnName = "timeStr")
    private String timeStr;

    @DatabaseField(columnName = "remark")
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** deviceSn$childId$childType, the key the message screens use. */
    public String getUUID() {
        // Joins the parts with '$' in the order device, child id, child type. For example,
        // deviceId "D1", childId "2" and childType 1 give "D1$2$1". A null deviceId or childId
        // appears as the text "null" in the key.
        return deviceId + "$" + childId + "$" + childType;
    }

    /**
     * Returns the same key as getUUID under a second name, so both spellings give equal strings.
     */
    public String getUuid() {
        return getUUID();
    }
}

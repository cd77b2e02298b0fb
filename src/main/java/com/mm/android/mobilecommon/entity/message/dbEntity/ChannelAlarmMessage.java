/*
 * A row of the ChannelAlarmMessage table that ORMLite maps field by field through the
 * @DatabaseField annotations, plus an in-memory picture list that is never written to the table.
 * Every column is a plain getter and setter pair with no checks, so whatever a caller sets is
 * stored as it is. The generated id is the row's only key.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored alarm message of a device channel; checked is 1 once read, and the pictures are kept in AlarmPicURL.
 */
@DatabaseTable(tableName = "ChannelAlarmMessage")
public class ChannelAlarmMessage implements Serializable {

    /**
     * ORMLite fills this in when the row is created, because generatedId is set. An object that
     * was never created in the table keeps the int default 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "alarmDeviceId")
    private String alarmDeviceId;

    /**
     * A long column that is separate from the String alarmId further down. Nothing in this class
     * links the two.
     */
    @DatabaseField(columnName = "alarmMessageId")
    private long alarmMessageId;

    /**
     * alarmTime and alarmTimeStr are stored independently, and setting one does not update the
     * other, so a writer has to keep them in step.
     */
    @DatabaseField(columnName = "alarmTime")
    private long alarmTime;

    @DatabaseField(columnName = "alarmTimeStr")
    private String alarmTimeStr;

    @DatabaseField(columnName = "alarmTypeStr")
    private String alarmTypeStr;

    /**
     * Kept as an int column, so any value a caller sets is stored. Nothing here limits it to two
     * states.
     */
    @DatabaseField(columnName = "checked")
    private int checked;

    /**
     * The Java name differs from the column name, so queries built with column names must use
     * alarmQueryFlag, not queryFlag.
     */
    @DatabaseField(columnName = "alarmQueryFlag")
    private int queryFlag;

    /**
     * The channel is an int while the device is a String, so a channel is identified only together
     * with alarmDeviceId.
     */
    @DatabaseField(columnName = "alarmChannelId")
    private int alarmChannelId;

    @DatabaseField(columnName = "alarmThumb")
    private String alarmThumb;

    @DatabaseField(columnName = "alarmId")
    private String alarmId;

    @DatabaseField(columnName = "remark")
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public long getAlarmMessageId() {
        return alarmMessageId;
    }

    public void setAlarmMessageId(long alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmTimeStr() {
        return alarmTimeStr;
    }

    public void setAlarmTimeStr(String alarmTimeStr) {
        this.alarmTimeStr = alarmTimeStr;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public int getAlarmChannelId() {
        return alarmChannelId;
    }

    public void setAlarmChannelId(int alarmChannelId) {
        this.alarmChannelId = alarmChannelId;
    }

    public String getAlarmThumb() {
        return alarmThumb;
    }

    public void setAlarmThumb(String alarmThumb) {
        this.alarmThumb = alarmThumb;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** The pictures, read from AlarmPicURL; not a column. */
    private List<String> picUrls = new ArrayList<String>();

    /**
     * Returns the live list, not a copy, so changes made through it change this object. It starts
     * as an empty ArrayList and is null only if setPicUrls was given null.
     */
    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }
}

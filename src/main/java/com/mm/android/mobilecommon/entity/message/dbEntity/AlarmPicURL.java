/*
 * ORMLite row for one picture URL of a stored alarm message. It links to the message through
 * alarmMessageId plus the device and channel ids, not through a foreign key. Several rows can
 * belong to one message.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One picture of a stored alarm message.
 */
@DatabaseTable(tableName = "AlarmPicURL")
public class AlarmPicURL implements Serializable {

    /**
     * generatedId means the database assigns the id on insert, so a new row leaves it unset.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * No index or uniqueness is declared, so many picture rows may share one message id.
     */
    @DatabaseField(columnName = "alarmMessageId")
    private long alarmMessageId;

    @DatabaseField(columnName = "alarmDeviceId")
    private String alarmDeviceId;

    @DatabaseField(columnName = "alarmChannelId")
    private String alarmChannelId;

    @DatabaseField(columnName = "picURL")
    private String picURL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getAlarmMessageId() {
        return alarmMessageId;
    }

    public void setAlarmMessageId(long alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public String getAlarmChannelId() {
        return alarmChannelId;
    }

    public void setAlarmChannelId(String alarmChannelId) {
        this.alarmChannelId = alarmChannelId;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }
}

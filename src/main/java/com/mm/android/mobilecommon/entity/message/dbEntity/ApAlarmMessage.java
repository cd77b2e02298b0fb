/*
 * ORMLite row for an accessory alarm on a gateway. It is keyed by a generated id and carries the
 * gateway, accessory type, device, message id, time, type text, read flag and query flag. Flags
 * are kept as ints, not booleans. queryFlag is saved under the column name alarmQueryFlag, so
 * queries must use that column name rather than the field name.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A stored alarm message of an accessory on an alarm gateway; checked is 1 once read.
 */
@DatabaseTable(tableName = "ApAlarmMessage")
public class ApAlarmMessage implements Serializable {

    /**
     * Assigned by the database on insert; it is separate from alarmMessageId, which is the
     * message's own id.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "accessoryGatewayId")
    private String accessoryGatewayId;

    @DatabaseField(columnName = "apType")
    private String apType;

    @DatabaseField(columnName = "hasLinkage")
    private int hasLinkage;

    @DatabaseField(columnName = "alarmDeviceId")
    private String alarmDeviceId;

    /**
     * No uniqueness is declared on this column, so the same message can be stored in more than one
     * row.
     */
    @DatabaseField(columnName = "alarmMessageId")
    private long alarmMessageId;

    /**
     * The time is stored both as a number and as text; the two columns are set separately and
     * never checked against each other.
     */
    @DatabaseField(columnName = "alarmTime")
    private long alarmTime;

    @DatabaseField(columnName = "alarmTimeStr")
    private String alarmTimeStr;

    @DatabaseField(columnName = "alarmTypeStr")
    private String alarmTypeStr;

    /**
     * Zero until set, so a new row counts as unread until setChecked(1) is called.
     */
    @DatabaseField(columnName = "checked")
    private int checked;

    /**
     * The field name differs from the column name alarmQueryFlag; raw SQL and ORMLite
     * where-clauses take the column name.
     */
    @DatabaseField(columnName = "alarmQueryFlag")
    private int queryFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccessoryGatewayId() {
        return accessoryGatewayId;
    }

    public void setAccessoryGatewayId(String accessoryGatewayId) {
        this.accessoryGatewayId = accessoryGatewayId;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public int getHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(int hasLinkage) {
        this.hasLinkage = hasLinkage;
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
}

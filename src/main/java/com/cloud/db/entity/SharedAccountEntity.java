/*
 * ORMLite row with getters and setters only. Each row pairs one device serial number with one
 * account, so a device shared with three accounts takes three rows.
 */
package com.cloud.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * An account a cloud device is shared to.
 */
@DatabaseTable(tableName = "SharedAccounts")
public class SharedAccountEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Same column name as in ChannelEntity, but in its own SharedAccounts table.
     */
    @DatabaseField(columnName = "deviceSn")
    private String deviceSN;
    @DatabaseField(columnName = "toAccount")
    private String toAccount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }
}

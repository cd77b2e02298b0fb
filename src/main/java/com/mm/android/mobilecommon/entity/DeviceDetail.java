/*
 * Carries time settings between the summer-time screens in fields named for other device data, so
 * a field's name does not tell what it holds. Every field starts null or zero and is set only
 * through a setter, with no checks.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A device's time settings as the summer-time screens pass them: zone index in deviceName, zone id in status, start and end times in serialNo and firmware, with the model, address and description the device reports.
 */
public class DeviceDetail implements Serializable {
    /**
     * A string even though it carries an index; parse it before using it as a number.
     */
    private String deviceName;
    /**
     * An int, so a zone id that is not numeric cannot be carried here; it is zero until set.
     */
    private int status;
    /**
     * The start and end times are kept as text; their format is whatever the code that fills them
     * writes.
     */
    private String serialNo;
    private String firmware;
    private String model;
    private String address;
    private String description;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

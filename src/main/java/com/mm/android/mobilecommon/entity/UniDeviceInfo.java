/*
 * Plain holder of a device's display name, serial number and share state. Each is set on its own,
 * with no checks.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A device as the message screens show it: name, serial number and share state (4 when shared to the user).
 */
public class UniDeviceInfo implements Serializable {
    private String name;
    private String snCode;
    /**
     * An int that is zero until set; the class itself never compares it to anything.
     */
    private int shareState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }
}

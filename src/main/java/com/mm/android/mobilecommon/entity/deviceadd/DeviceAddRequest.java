/*
 * Holds one string, username, with no check that it matches a BindStatus constant name.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;

/**
 * The answer to binding a device: the user name is the bind state (a DeviceAddInfo.BindStatus name).
 */
public class DeviceAddRequest implements Serializable {
    /**
     * Null until set.
     */
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

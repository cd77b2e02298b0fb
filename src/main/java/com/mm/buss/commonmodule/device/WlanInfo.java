/*
 * Holds, with no setters, what DeviceAddTask builds from each scanned access point: the decoded
 * SSID plus the SDK's auth-mode and encryption codes exactly as received.
 */
package com.mm.buss.commonmodule.device;

/** A Wi-Fi network that a device sees: its SSID and its security (0 and 0 for an open network). */
public class WlanInfo {
    private String wlanSSID;
    private int wlanAuthMode;
    private int wlanEncrAlgr;

    public WlanInfo(String wlanSSID, int wlanAuthMode, int wlanEncrAlgr) {
        this.wlanSSID = wlanSSID;
        this.wlanAuthMode = wlanAuthMode;
        this.wlanEncrAlgr = wlanEncrAlgr;
    }

    public String getWlanSSID() {
        return wlanSSID;
    }

    public int getWlanAuthMode() {
        return wlanAuthMode;
    }

    public int getWlanEncrAlgr() {
        return wlanEncrAlgr;
    }
}

/*
 * Reports the network a device is currently on: its SSID, an int signal strength and a flag for
 * whether linking is allowed. No unit or range is enforced for the strength.
 */
package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

/**
 * The Wi-Fi network a device is on, its signal strength and whether the device may link to it.
 */
public class CurWifiInfo implements Serializable {
    private String SSID;
    private int intensity;
    /**
     * Defaults to false when it is never set.
     */
    private boolean linkEnable;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public boolean isLinkEnable() {
        return linkEnable;
    }

    public void setLinkEnable(boolean linkEnable) {
        this.linkEnable = linkEnable;
    }
}

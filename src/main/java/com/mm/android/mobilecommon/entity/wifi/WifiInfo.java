package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

/**
 * A Wi-Fi network a device sees, with its signal strength.
 */
public class WifiInfo implements Serializable {
    private String SSID;
    private int intensity;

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
}

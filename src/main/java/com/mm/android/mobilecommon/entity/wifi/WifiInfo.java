/*
 * One scanned network. SSID names the network and BSSID the access point, so several entries may
 * share an SSID with different BSSIDs. The signal strength is a plain int.
 */
package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

/**
 * A Wi-Fi network a device sees: its name, access point and signal strength.
 */
public class WifiInfo implements Serializable {
    private String SSID;
    private int intensity;
    private String BSSID;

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

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }
}

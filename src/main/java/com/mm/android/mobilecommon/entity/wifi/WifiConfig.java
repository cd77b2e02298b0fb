/*
 * Pairs the device's Wi-Fi switch with the list of WifiInfo entries it scanned. The list is
 * returned as stored and is null until set.
 */
package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;
import java.util.List;

/**
 * Whether a device's Wi-Fi is on, and the networks it sees.
 */
public class WifiConfig implements Serializable {
    private boolean enable;
    private List<WifiInfo> wifiInfos;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<WifiInfo> getWifiInfos() {
        return wifiInfos;
    }

    public void setWifiInfos(List<WifiInfo> wifiInfos) {
        this.wifiInfos = wifiInfos;
    }
}

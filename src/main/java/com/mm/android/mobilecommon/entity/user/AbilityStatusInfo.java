/*
 * Wraps a map from ability name to its state string. The getter hands back the stored map itself,
 * and the map is null until set.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;
import java.util.Map;

/**
 * The on/off states of a device's abilities, by ability name.
 */
public class AbilityStatusInfo implements Serializable {
    private Map<String, String> deviceMap;

    public Map<String, String> getDeviceMap() {
        return deviceMap;
    }

    public void setDeviceMap(Map<String, String> deviceMap) {
        this.deviceMap = deviceMap;
    }
}

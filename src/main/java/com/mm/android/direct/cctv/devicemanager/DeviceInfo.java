/*
 * An immutable holder whose only field is a device name, set once in the constructor.
 */
package com.mm.android.direct.cctv.devicemanager;

/**
 * An online device as the selection list shows it: its name.
 */
public class DeviceInfo {
    private final String name;

    public DeviceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

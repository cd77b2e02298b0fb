/*
 * Holds enum constants that screens pass to each other by their names.
 */
package com.mm.android.devicemodule.devicebase.helper;

/**
 * Names the device module sends between its screens.
 */
public class InterfaceConstant {
    /** What a device's Wi-Fi screen does; its name goes with the request. */
    public enum DeviceWifiLink {
        connect
    }
}

/*
 * Wraps one DEVICE_NET_INFO_EX record from a network search and reads its serial number and init
 * status from it.
 */
package com.mm.android.deviceaddbase.bean;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.logic.utility.CommonUtils2;

/** A device that a search of the local network found. */
public class DeviceSearchInfo {
    private final DEVICE_NET_INFO_EX netInfo;

    public DeviceSearchInfo(DEVICE_NET_INFO_EX netInfo) {
        this.netInfo = netInfo;
    }

    public DEVICE_NET_INFO_EX getNetInfo() {
        return netInfo;
    }

    public String getSn() {
        return CommonUtils2.decodeCString(netInfo.szSerialNo);
    }

    /** Init status 1: the device still has to be given its admin password. */
    public static boolean needsPassword(DEVICE_NET_INFO_EX netInfo) {
        // Only the low two bits count: 0x05 masks to 1 and needs a password, while 0, 2 and 3
        // count as initialized.
        return (netInfo.byInitStatus & 0x03) == 1;
    }

    public boolean isInitialized() {
        return !needsPassword(netInfo);
    }
}

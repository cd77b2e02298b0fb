package com.company.NetSDK;

/** Stand-in for a callback of the device SDK (not served anywhere). */
public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX info);
}

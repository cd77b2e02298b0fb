package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_WIRELESS_DEVICE_INFO {
    public byte[] szSN = new byte[32];
    public byte[] szName = new byte[64];
}

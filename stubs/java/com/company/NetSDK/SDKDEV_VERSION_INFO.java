package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class SDKDEV_VERSION_INFO {
    public byte[] szDevType = new byte[32];
    public byte[] szSoftWareVersion = new byte[128];
}

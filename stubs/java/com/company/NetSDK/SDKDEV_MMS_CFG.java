package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class SDKDEV_MMS_CFG {
    public int dwEnable;
    public int dwReceiverNum;
    public byte byType;
    public byte[][] SZReceiver = new byte[100][32];
    public byte[] SZTitle = new byte[32];
}

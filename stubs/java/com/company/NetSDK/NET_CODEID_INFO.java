package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_CODEID_INFO {
    public boolean bEnable;
    public int emType;
    public int emSenseMethod;
    public int nChannel;
    public byte[] szSerialNumber = new byte[32];
}

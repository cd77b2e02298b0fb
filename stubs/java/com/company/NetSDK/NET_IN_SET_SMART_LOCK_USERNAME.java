package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_IN_SET_SMART_LOCK_USERNAME {
    public int emType;
    public byte[] szSerialNumber = new byte[32];
    public byte[] szUserID = new byte[32];
    public byte[] szName = new byte[32];
}

package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_SMART_LOCK_REGISTER_INFO {
    public int emType;
    public byte[] szName = new byte[32];
    public byte[] szUserID = new byte[32];
}

package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_WLAN_ACCESSPOINT_INFO implements java.io.Serializable {
    public byte[] szSSID = new byte[128];
    public int nAuthMode;
    public int nEncrAlgr;
}

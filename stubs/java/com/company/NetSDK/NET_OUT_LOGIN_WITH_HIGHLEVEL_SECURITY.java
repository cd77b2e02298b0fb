package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY {
    /** The SDK's error code when the login is refused. */
    public int nError;
    /** Filled on success: the device's channel count and serial number. */
    public int nChanNum;
    public String szSerialNumber;
}

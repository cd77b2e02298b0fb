package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_PARAM {
    public int nWaittime;
    public int nConnectTime;
    public int nSubConnectSpaceTime;
    public int nGetConnInfoTime;
    public byte byNetType;
}

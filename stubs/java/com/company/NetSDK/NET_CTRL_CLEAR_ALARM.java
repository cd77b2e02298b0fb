package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_CTRL_CLEAR_ALARM {
    public int nChannelID;
    public boolean bEventType;
    public int nEventType;
}

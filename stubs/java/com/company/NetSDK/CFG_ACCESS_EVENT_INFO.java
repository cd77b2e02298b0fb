package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_ACCESS_EVENT_INFO implements java.io.Serializable {
    public int emState;
    public int nUnlockHoldInterval;
}

package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_CAP_EVENTMANAGER_INFO {
    public int nSupportDisableLinkage;
}

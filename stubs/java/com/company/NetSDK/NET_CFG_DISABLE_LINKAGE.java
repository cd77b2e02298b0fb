package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_CFG_DISABLE_LINKAGE implements java.io.Serializable {
    public boolean bEnable;
}

package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_OUT_GET_SMART_LOCK_REGISTER_INFO {
    public int nTotalCount;
    public int nReturnCount;
    public NET_SMART_LOCK_REGISTER_INFO[] stuRegisterInfo = new NET_SMART_LOCK_REGISTER_INFO[0];
}

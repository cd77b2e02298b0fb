package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_VTP_CALL_STATE_INFO {
    public int emCallState;
}

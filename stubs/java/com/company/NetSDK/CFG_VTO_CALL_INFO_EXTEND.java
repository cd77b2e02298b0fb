package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_VTO_CALL_INFO_EXTEND {
    public int emRoomRule;
    public int nMaxExtensionIndex;
}

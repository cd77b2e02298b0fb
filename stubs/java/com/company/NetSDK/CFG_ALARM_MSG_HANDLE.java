package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_ALARM_MSG_HANDLE {
    public int[] dwRecordMask = new int[16];
}

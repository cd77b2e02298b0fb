package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_TIME_SECTION {
    public int dwRecordMask;
    public int nBeginHour;
    public int nBeginMin;
    public int nBeginSec;
    public int nEndHour;
    public int nEndMin;
    public int nEndSec;
}

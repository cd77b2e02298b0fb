package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_IN_SET_ALARMMODE {
    public int emArmType;
    public int nAreaNum;
    public int[] arrAreas = new int[8];
    public byte[] szPwd = new byte[64];
}

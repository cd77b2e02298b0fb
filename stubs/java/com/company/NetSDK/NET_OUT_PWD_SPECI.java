package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_OUT_PWD_SPECI {
    public int nMinPwdLen;
    public int nMaxPwdLen;
    public byte[] szType = new byte[128];
    public byte[] szCharList = new byte[128];
}

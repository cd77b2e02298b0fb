package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_IN_INIT_DEVICE_ACCOUNT {
    public byte byInitStatus;
    public byte[] szMac = new byte[40];
    public byte[] szUserName = new byte[128];
    public byte[] szPwd = new byte[128];
    public byte[] szCellPhone = new byte[32];
    public byte[] szMail = new byte[64];
}

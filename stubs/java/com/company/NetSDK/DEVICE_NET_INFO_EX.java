package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class DEVICE_NET_INFO_EX implements java.io.Serializable {
    public byte byInitStatus;
    public byte byPwdResetWay;
    public byte[] szMac = new byte[40];
    public byte[] szSerialNo = new byte[48];
    public byte[] szIP = new byte[64];
    public int nPort;
}

package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class AV_CFG_ChannelName {
    public byte[] szName = new byte[64];
}

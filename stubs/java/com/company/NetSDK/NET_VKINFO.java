package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_VKINFO {
    public char[] szVKID = new char[64];
    public char[] szVK = new char[64];
}

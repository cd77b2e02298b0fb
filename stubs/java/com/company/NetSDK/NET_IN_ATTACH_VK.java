package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_IN_ATTACH_VK {
    public int nChannelID;
    public CB_fAttachVK cbAttachVK;
}

package com.company.NetSDK;

/** Stand-in for a callback of the device SDK (not served anywhere). */
public interface CB_fAttachVK {
    void invoke(long loginHandle, long attachHandle, int channel, NET_VKINFO vkInfo);
}

package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_GET_WIRELESS_DEVICE_STATE {
    public int nStartIndex;
    public int nQueryNum;
    public int nRetQueryNum;
    public NET_WIRELESS_DEVICE_INFO[] pstuDeviceInfo;

    public NET_GET_WIRELESS_DEVICE_STATE(int count) {
        nQueryNum = count;
        pstuDeviceInfo = new NET_WIRELESS_DEVICE_INFO[count];
        for (int i = 0; i < count; i++) {
            pstuDeviceInfo[i] = new NET_WIRELESS_DEVICE_INFO();
        }
    }
}

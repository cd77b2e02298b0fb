package com.company.NetSDK;

/** Stand-in for a callback of the device SDK (not served anywhere). */
public interface CB_fMessageCallBack {
    boolean invoke(int lCommand, long lLoginID, Object pStuEvent, String strDeviceIP, int nDevicePort);
}

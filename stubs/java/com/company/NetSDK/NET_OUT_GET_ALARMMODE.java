package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_OUT_GET_ALARMMODE {
    public int nArmModeRet;
    public NET_ARMMODE_INFO[] stuArmMode = new NET_ARMMODE_INFO[8];

    public NET_OUT_GET_ALARMMODE() {
        for (int i = 0; i < stuArmMode.length; i++) {
            stuArmMode[i] = new NET_ARMMODE_INFO();
        }
    }
}

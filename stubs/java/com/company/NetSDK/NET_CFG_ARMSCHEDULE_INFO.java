package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_CFG_ARMSCHEDULE_INFO implements java.io.Serializable {
    public boolean bEnable;
    public SDK_TSECT[][] stuTimeSection = new SDK_TSECT[8][6];

    public NET_CFG_ARMSCHEDULE_INFO() {
        for (SDK_TSECT[] day : stuTimeSection) {
            for (int i = 0; i < day.length; i++) {
                day[i] = new SDK_TSECT();
            }
        }
    }
}

package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_IVS_LETRACK_INFO {
    public boolean bRuleEnable;
    public CFG_TIME_SECTION[][] stuTimeSection = new CFG_TIME_SECTION[7][6];

    public CFG_IVS_LETRACK_INFO() {
        for (CFG_TIME_SECTION[] day : stuTimeSection) {
            for (int i = 0; i < day.length; i++) {
                day[i] = new CFG_TIME_SECTION();
            }
        }
    }
}

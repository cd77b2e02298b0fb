package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_GET_CODEID_LIST {
    public NET_CODEID_INFO[] pstuCodeIDInfo;

    public NET_GET_CODEID_LIST(int count) {
        pstuCodeIDInfo = new NET_CODEID_INFO[count];
        for (int i = 0; i < count; i++) {
            pstuCodeIDInfo[i] = new NET_CODEID_INFO();
        }
    }
}

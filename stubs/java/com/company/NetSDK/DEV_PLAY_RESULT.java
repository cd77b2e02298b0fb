package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class DEV_PLAY_RESULT {
    public int dwResultCode;
    public long lPlayHandle;
}

package com.lorreno.opensdk;

/** Stand-in for the cloud SDK's login listener (not served anywhere): a device dropped, a login ended. */
public interface LCOpenSDK_LoginListener {
    void onNetSDKDisconnect(String id, int type);

    int onLoginResult(int event, String id, int result, int type, String loginInfo);
}

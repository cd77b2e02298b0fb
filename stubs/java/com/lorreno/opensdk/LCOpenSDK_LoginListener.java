package com.lorreno.opensdk;

/**
 * Stand-in: the cloud SDK's login callback (its P2P login runs in the SDK's native side, not
 * served). The SDK reports a device's login result and a lost connection through it.
 */
public interface LCOpenSDK_LoginListener {
    int onLoginResult(int type, String deviceSn, int result, int port, String info);

    void onNetSDKDisconnect(String deviceSn, int type);
}

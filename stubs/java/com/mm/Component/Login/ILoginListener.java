package com.mm.Component.Login;

/** Stand-in for the login component's listener (native library not served anywhere). */
public interface ILoginListener {
    boolean onDeviceRealLogin(LoginInfo loginInfo, LoginHandle loginHandle, String ip);

    void onDisConnect(String deviceId, int errorCode, String descrip);

    void onBeforeLogout(String deviceId);
}

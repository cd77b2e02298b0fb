package com.mm.Component.Login;

/** Stand-in for the login component's account of a device login (native library not served). */
public class LoginInfo {
    public String deviceId;
    public int devicePort;
}

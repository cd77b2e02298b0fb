package com.mm.Api;

/**
 * Stand-in for the player component's device login (not served anywhere): loginType 0 is a serial
 * number through P2P (deviceSequence), 1 a DDNS domain, 2 an address (domain).
 */
public class LoginParam {
    public String deviceID;
    public String user;
    public String passWord;
    public int port;
    public int loginType;
    public String deviceSequence;
    public String[] p2pServer;
    public String domain;
    public int isNetSDKOpt;
    public int iP2PMode;

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceSequence() {
        return deviceSequence;
    }
}

package com.mm.Component.Login;

/**
 * Stand-in for the login component's handle (its native library is not served anywhere): a
 * device session as the app reads it; handle 0 means the login failed, with errorCode the SDK's
 * error.
 */
public class LoginHandle {
    public long handle;
    public int errorCode;
    public String deviceId;
    public String serialNumber;
    public int channelNumber;
    public int alarmInNumber;
    public int alarmOutNumber;
    public int diskNumber;
    public int dvrType;
    public int leftLogTimes;
}

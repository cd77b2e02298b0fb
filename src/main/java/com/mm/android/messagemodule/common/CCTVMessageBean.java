/*
 * Holds the parsed fields of one alarm message as public strings with no logic of its own. Because
 * it is Serializable, a whole message can be put into an Intent or a Bundle.
 */
package com.mm.android.messagemodule.common;

/**
 * A device alarm in the message list, built by MessageLoader from one "::"-separated record: its
 * key, types, device and channel, time, the record itself, read flag, cloud flag and the values
 * some alarm types add.
 */
public class CCTVMessageBean implements java.io.Serializable {
    public String alarmKey;
    public String alarmType;
    public String alarmKeyType;
    public String alarmDevice;
    public String channelNum;
    public String deviceId;
    public String alarmTime;
    public String alarmMsg;
    public String alarmPushType;
    public String alarmId;
    /**
     * The read and cloud flags are kept as text rather than booleans.
     */
    public String alarmRead;
    public String cloud;
    public String objectType;
    public String smallImage;
    public String bigImage;
    public String mPart;
    public String value;
    public String vmTYpe;
}

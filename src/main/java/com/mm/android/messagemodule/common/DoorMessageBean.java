/*
 * Plain public fields for one door message. Unlike the alarm bean, the device id is an int and the
 * read and answered flags are booleans.
 */
package com.mm.android.messagemodule.common;

/** One door message of the "door_pushMessages" store, as DoorMessageManager reads it. */
public class DoorMessageBean implements java.io.Serializable {
    public String mMessageKey;
    public String mMessage;
    public String mEventType;
    public int mDeviceId;
    public String mCallID;
    public String mTarget;
    public String mDateTime;
    public boolean mIsRead;
    public String mDeviceName;
    /** The whole stored record. */
    public String mMsg;
    public boolean mAnswered;
}

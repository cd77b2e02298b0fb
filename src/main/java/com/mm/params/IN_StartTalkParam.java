/*
 * Filled field by field by the caller: mIndex starts at 0, not -1, and the id, call id, device and
 * callback start null.
 */
package com.mm.params;

import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.db.Device;

/** What the live screen asks the talk module to start a talk with. */
public class IN_StartTalkParam {
    /** The window the talk belongs to, -1 for a talk with the device as a whole. */
    public int mIndex;
    public Device mLoginDevice;
    public boolean mIsVTO;
    /** The door station's call id, UTF-8 in 128 bytes. */
    public byte[] mCallID;
    public boolean mTalkWithChannel;
    public String mTargetID;
    public CB_fVTPCallStateCallBack mCallStateCallBack;
}

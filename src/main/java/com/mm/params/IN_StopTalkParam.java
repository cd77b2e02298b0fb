/*
 * Public fields matching the start parameters, so the same target id and call id can be given
 * again to stop the talk.
 */
package com.mm.params;

/** What the live screen asks the talk module to stop a talk with. */
public class IN_StopTalkParam {
    public String mTargetID;
    public boolean mIsDisConnect;
    public byte[] mCallId;
    public boolean mIsVTO;
}

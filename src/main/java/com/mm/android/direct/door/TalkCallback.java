package com.mm.android.direct.door;

/**
 * What TalkController tells its screen about a talk with a door station.
 */
public interface TalkCallback {
    /** A start or stop was asked for. */
    void onTalkRequested();

    /** The talk ended. */
    void onTalkStopped();

    /**
     * The start's outcome: result "1" when the talk runs (code: the window talking), otherwise an
     * error ("-1", or the server's error number) with code 7 or 99; sn is the door station's.
     */
    void onTalkResult(String result, int code, String sn);
}

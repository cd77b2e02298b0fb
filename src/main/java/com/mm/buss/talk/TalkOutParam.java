/*
 * A mutable holder that TalkModule.start fills and then passes to onStartTalkResult.
 */
package com.mm.buss.talk;

/** The answer to a talk start: the device SDK's or the login's error code (0 when it talks). */
public class TalkOutParam {
    public int errorCode;
}

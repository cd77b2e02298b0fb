package com.mm.android.playmodule.dipatcher;

/** The dispatch states of an access device's window: idle or in a call. */
public class MWDispatcherHelp {
    public static final int DISPATCH_STATE_IDLE = 0;
    public static final int DISPATCH_STATE_CALL = 1;
}

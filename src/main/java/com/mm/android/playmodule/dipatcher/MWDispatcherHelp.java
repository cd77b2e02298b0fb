/*
 * Only re-exports DispatchState.call, value 2, under another name.
 */
package com.mm.android.playmodule.dipatcher;

/** The dispatch state of an access device's window in a call. */
public class MWDispatcherHelp {
    public static final int DISPATCH_STATE_CALL = DispatchState.call;
}

/*
 * Plain int constants with no behaviour. The state values and the stream values overlap, for
 * example ready and STREAM_SMOOTH are both 1, so a number means nothing without knowing which set
 * it came from.
 */
package com.mm.android.playmodule.dipatcher;

/**
 * The states a door or access window's dispatcher reports, and the stream types it switches
 * between (clear is the main stream, smooth the sub stream).
 */
public class DispatchState {
    public static final int idle = 0;
    /** A door that can be opened (its call answered). */
    public static final int ready = 1;
    /** A call with the device is going on. */
    public static final int call = 2;
    /** The window plays the main stream. */
    public static final int MAIN_STREAM = 3;

    public static final int STREAM_CLEAR = 0;
    public static final int STREAM_SMOOTH = 1;
}

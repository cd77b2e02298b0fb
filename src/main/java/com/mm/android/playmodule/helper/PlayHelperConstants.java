/*
 * Plain static constants: the negative window values are markers carried in the same int
 * parameters as real window indexes, and the type codes below are small consecutive ints starting
 * at 0.
 */
package com.mm.android.playmodule.helper;

/** Window indexes and keys that the play presenters and views share. */
public class PlayHelperConstants {
    /** Stands for the selected window where a window index is asked for. */
    public static final int CURRENT_WINDOW = -1;
    /** Stands for every window (closing audio). */
    public static final int ALL_WINDOWS = -2;
    public static final int DEFAULT_WINDOW_INDEX = 0;
    /**
     * Has the same value as CURRENT_WINDOW, so code that reads a window index cannot tell the two
     * apart; DEFAULT_WINDOW_INDEX names window 0 instead.
     */
    public static final int DEFAULT_WIN_INDEX = -1;
    /** Separates a window title's name from its type code ("name#code"). */
    public static final String TITLE_SEPARATOR = "#";
    public static final String CHANNEL_KEY = "channel_id";

    public static final int TYPE_MOTION_CONFIG = 0;
    public static final int TYPE_REGION_INFO = 1;
    public static final int TYPE_MOTION_REGION = 2;

    /** The area kinds the detect area screen edits. */
    public static final int MOTION_DETECT_TYPE = 0;
    public static final int REGION_DETECT_TYPE = 1;
    public static final int NEW_AREA_DETECT_TYPE = 2;
}

package com.mm.android.playmodule.constants;

/** Names of the play control views' events. */
public class PlayConstants {
    /** The bottom control bar switched its mode ("bool_param": the call controls are hidden). */
    public static final String EVENT_BOTTOM_MODE_CHANGED = "play_bottom_mode_changed";
}

package com.mm.android.playmodule.event;

/** Names of play events that carry no details. */
public class PlayEvents {
    /** Channels were added to the favourites. */
    public static final String ADD_FAVORITE = "play_add_favorite";
}

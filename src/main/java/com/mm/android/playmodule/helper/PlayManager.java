/*
 * Holds one eagerly created instance reached through getInstance; reset clears the error and
 * finish listeners through PlaybackListeners' static methods and touches no state of its own.
 */
package com.mm.android.playmodule.helper;

import com.mm.android.playmodule.playback.PlaybackListeners;

/** The play state shared by the play screens: a new playback screen starts without the listeners of an old one. */
public class PlayManager {
    private static final PlayManager INSTANCE = new PlayManager();

    public static PlayManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        PlaybackListeners.clearErrorListener();
        PlaybackListeners.clearFinishListener();
    }
}

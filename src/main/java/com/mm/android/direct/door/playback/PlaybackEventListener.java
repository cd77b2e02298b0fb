/*
 * Callbacks that PlaybackController sends to the door playback screen, each keyed by play window
 * index, with -1 standing for all windows where the docs say so. PlaybackFragment implements them
 * and acts only on query failures, open requests and, through the inherited PlayWindowCallback, a
 * played stream.
 */
package com.mm.android.direct.door.playback;

import com.mm.Api.Time;
import com.mm.android.direct.cctv.playcontrol.PlayWindowCallback;

/**
 * What PlaybackController tells the door playback screen, beside the play window's own events.
 */
public interface PlaybackEventListener extends PlayWindowCallback {
    /** No record of the channel could be played: its lookup or record query failed with code. */
    void onQueryFailed(int window, int code);

    /** A stopped cloud (RTSP) window asks to be played again. */
    void onReplayRequest(int window);

    /** State of the window (-1: all): 0 playing, 1 stopped, 2 paused or stepping. */
    void onPlayStateChanged(int window, int state);

    void onFishEyeChanged(boolean enabled);

    /** The window (-1: all) was stopped. */
    void onWindowStopped(int window);

    /** The window's open button was pressed: a channel to play is wanted. */
    void onOpenRequest(int window);

    void onRefresh(int window);

    void onLockClick(int window);

    void onPlaybackFinished(int window);

    /**
     * Carries the window's current play time as a Time value.
     */
    void onPlayTimeChanged(int window, Time time);
}

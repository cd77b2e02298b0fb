package com.android.dahua.dhplaycomponent.windowcomponent.utils;

/**
 * Stand-in for the play component's window listener (not served anywhere): the player's window
 * listener (com.mm.Api.IWindowCall) under the newer package, with the newer player's forms of
 * its events handed on to the older ones.
 */
public interface IWindowCall extends com.mm.Api.IWindowCall {
    default void onResolutionChanged(int winIndex, int width, int height) {
        onResolutionChanged(winIndex, width, height, 0);
    }

    default void onPlayerTime(int winIndex, long time, long stamp) {
        onPlayerTime(winIndex, time);
    }

    default void onPlayerTimeAndStamp(int winIndex, String time, long timeStamp, long curTimeStamp) {
        onPlayerTime(winIndex, timeStamp);
    }

    /** Intelligent-video data drawn by the renderer, which is not rebuilt. */
    default void onIVSInfo(int winIndex, String cmsID, byte[] header, long timeStamp, long time, long utc) {
    }
}

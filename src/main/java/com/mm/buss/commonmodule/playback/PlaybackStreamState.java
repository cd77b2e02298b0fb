/*
 * Keeps the playback type given at construction in a private field.
 */
package com.mm.buss.commonmodule.playback;

public class PlaybackStreamState {
    private int playbackType;

    public PlaybackStreamState(int playbackType) {
        this.playbackType = playbackType;
    }
}

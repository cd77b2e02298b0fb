/*
 * Extends the shared playback callbacks with what a local file needs: opening it by path, starting
 * play, resetting window states and giving its name.
 */
package com.mm.android.playmodule.mvp.contract.fileplay;

import com.mm.android.playmodule.mvp.contract.playback.PlaybackViewCallback;

/** A local recording file's presenter, as its screen calls it. */
public interface FilePlaybackViewCallback extends PlaybackViewCallback {
    void openFile(String filePath);

    void play();

    int resetWindowStates();

    String getFileName();
}

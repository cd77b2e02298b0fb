/*
 * Base contract for playback screens, with a helper that posts work to the main thread.
 */
package com.mm.android.playmodule.mvp.contract.playback;

import com.mm.android.playmodule.mvp.contract.PlayContract2;

import java.util.ArrayList;

/** A playback screen, as its presenter drives it. */
public interface PlaybackView extends PlayContract2.PlayView {
    void setRecording(boolean recording);

    void showTip(int stringId, int duration);

    void setPlayControlsEnabled(boolean enabled);

    /** Runs a task on the screen's (main) thread. */
    default void runOnView(Runnable task) {
        // Always posts, even when called on the main thread, so the task runs later and never
        // inside the caller.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(task);
    }

    void updateWindowState(int winIndex, int state);

    void refreshView();

    void showWindowList(ArrayList<Integer> channelList, String title);
}

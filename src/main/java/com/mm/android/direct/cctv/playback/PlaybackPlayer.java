/*
 * Adds playback names to the inherited play window control, each forwarding to one inherited call:
 * stopPlayback stops every window, and release calls release2.
 */
package com.mm.android.direct.cctv.playback;

import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;

/** A play window control that plays recordings: it stops them, and lets go of the window's listeners. */
public class PlaybackPlayer extends PlayWindowControl {

    public void stopPlayback() {
        stopAllWindows();
    }

    public void release() {
        release2();
    }
}

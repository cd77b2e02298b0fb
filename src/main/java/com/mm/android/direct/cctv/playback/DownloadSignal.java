/*
 * A single public flag, set by complete and reset by clear, that can be created in either state
 * and also read directly.
 */
package com.mm.android.direct.cctv.playback;

/**
 * The hand-over between a download's waiting thread and the SDK's download callback: the
 * callback marks the download complete and notifies; the waiter checks the mark, then clears it.
 */
public class DownloadSignal {
    public boolean completed;

    public DownloadSignal(boolean completed) {
        this.completed = completed;
    }

    public void complete() {
        completed = true;
    }

    public void clear() {
        completed = false;
    }
}

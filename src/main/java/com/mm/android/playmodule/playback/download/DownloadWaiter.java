/*
 * Holds a single public flag with no locking of its own. The hand-over relies on whatever monitor
 * both threads use around it.
 */
package com.mm.android.playmodule.playback.download;

/**
 * The hand-over between a picture download's waiting thread and the SDK's download callback: the
 * callback marks the download finished and notifies; the waiter checks the mark, then resets it.
 */
public class DownloadWaiter {
    public boolean finished;

    public DownloadWaiter(boolean finished) {
        this.finished = finished;
    }

    public void setFinished() {
        finished = true;
    }

    /**
     * Clearing the flag before the next download keeps the earlier mark from letting the next wait
     * pass at once.
     */
    public void reset() {
        finished = false;
    }
}

/*
 * Holds two static listener slots and their callback interfaces; PlaybackController sets the queue
 * listener when a query starts and clears it once its pending queue is empty.
 */
package com.mm.android.direct.door.playback;

public class PlaybackHub {
    public static PlaybackStopListener stopListener = null;
    public static PlaybackQueueListener queueListener = null;

    public static void setQueueListener(PlaybackQueueListener listener) {
        queueListener = listener;
    }

    public static void clearQueueListener() {
        queueListener = null;
    }

    public interface PlaybackStopListener {
        void onPlaybackStopped(int index, String info);
    }

    public interface PlaybackQueueListener {
        void playNextFromQueue();
    }
}

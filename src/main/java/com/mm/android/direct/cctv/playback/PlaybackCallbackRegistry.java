/*
 * Keeps the process-wide playback listeners in public static fields, so a new finish listener
 * replaces the previous one and any code can read either field. clearFinishListener sets the
 * finish listener back to null.
 */
package com.mm.android.direct.cctv.playback;

public class PlaybackCallbackRegistry {
    public static PlaybackCallbackRegistry.PlaybackFinishListener finishListener = null;
    public static PlaybackCallbackRegistry.PlaybackErrorListener errorListener = null;

    public static void setFinishListener(PlaybackCallbackRegistry.PlaybackFinishListener l) {
        finishListener = l;
    }

    public static void clearFinishListener() {
        finishListener = null;
    }

    public interface PlaybackFinishListener {
        void onFinished();
    }

    public interface PlaybackErrorListener {
        void onError(int code, String message);
    }
}

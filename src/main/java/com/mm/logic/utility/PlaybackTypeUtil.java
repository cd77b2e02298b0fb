/*
 * Pure mappings with no state; each one counts any value it does not test for as main.
 */
package com.mm.logic.utility;

/**
 * Stream types between the device settings and the players. A device keeps its preview stream as
 * 2 (main) or 3 (sub) and its playback stream as 1 (main) or 2 (sub); some callers pass 0 (main)
 * or 1 (sub) instead.
 */
public class PlaybackTypeUtil {

    /** 0/1 (main/sub) to the cloud camera's stream: 2 main, 3 sub. */
    public static int toStreamType(int sub) {
        // 1 gives 3, and every other value, 0 or 2 included, gives 2.
        return sub == 1 ? 3 : 2;
    }

    /** A preview setting (0/1 or 2/3) to the direct camera's stream: 1 main, 2 sub. */
    public static int toPreviewStreamType(int previewType) {
        // 1 and 3 both mean sub, so 0 gives 1, 1 gives 2, 2 gives 1 and 3 gives 2.
        return previewType == 1 || previewType == 3 ? 2 : 1;
    }

    /** A direct preview camera's stream (1 main, 2 sub) to the playback stream: 1 main, 2 sub. */
    public static int toPlaybackStreamType(int streamType) {
        // Any value other than 2, 0 included, maps to 1.
        return streamType == 2 ? 2 : 1;
    }

    /** The other playback stream, tried when the stored one finds no records. */
    public static int getSwitchedType(int playbackType) {
        // 2 gives 1, and 1 or any other value gives 2.
        return playbackType == 2 ? 1 : 2;
    }

    public static int toFallbackType(int playbackType) {
        // The same as getSwitchedType, so applying it twice to 1 or 2 returns the value it started
        // from.
        return getSwitchedType(playbackType);
    }
}

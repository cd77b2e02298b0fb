/*
 * Shared constants: the processor count, read once when the interface initializes, and two enums
 * used as mode values.
 */
package com.mm.android.mobilecommon.dmss;

public interface AppDefine {

    public static final int processorCount = Runtime.getRuntime().availableProcessors();

    public static enum PlayType {
        preview, playback, playback_img, playback_video, door, door_calling, cloud, file, message,access;
    }

    public static enum CENTER_ICON_MODE {
        NORMAL, REFRASH, PROGRESSBAR, NONE
    }
}

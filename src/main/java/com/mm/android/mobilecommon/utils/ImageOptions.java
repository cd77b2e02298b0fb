/*
 * Shares one set of image display options that keeps loaded pictures in memory and on disk.
 */
package com.mm.android.mobilecommon.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * How pictures from the network are shown: kept in memory and on disk.
 */
public class ImageOptions {

    /**
     * Built once and handed to every caller.
     */
    private static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static DisplayImageOptions getDisplayOptions() {
        return DISPLAY_OPTIONS;
    }
}

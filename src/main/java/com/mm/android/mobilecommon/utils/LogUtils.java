/*
 * Sends the common layer's log calls to LogHelper, always with a null third argument.
 */
package com.mm.android.mobilecommon.utils;

import com.mm.android.dahua.utility.LogHelper;

/**
 * The common layer's log calls; they go through the app's LogHelper.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        // d, debug and log all write at debug level.
        LogHelper.d(tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        LogHelper.d(tag, msg, null);
    }

    public static void log(String tag, String msg) {
        LogHelper.d(tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        // Warnings are written at info level.
        LogHelper.i(tag, msg, null);
    }

    public static void error(String tag, String msg) {
        LogHelper.e(tag, msg, null);
    }
}

package com.lorreno.common.log;

import android.util.Log;

/**
 * Stand-in: the cloud SDK's native logger is not served; this one writes to the Android log at
 * or above the level set (0 = off, 5 = everything).
 */
public class Logger {
    private static int sLevel = 0;
    private static String sTag = "";
    private static int sPlaysdkLevel = 0;

    public static void setLogLevel(int level, String tag) {
        sLevel = level;
        sTag = tag == null ? "" : tag;
    }

    public static void setPlaysdkLogLevel(int level) {
        sPlaysdkLevel = level;
    }

    public static void setLogFile(String logPath, int maxSize, int maxCount) {
    }

    public static void e(String tag, String msg) {
        if (sLevel >= 1) Log.e(sTag + tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sLevel >= 3) Log.i(sTag + tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sLevel >= 4) Log.d(sTag + tag, msg);
    }
}

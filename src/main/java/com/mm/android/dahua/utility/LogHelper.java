/*
 * Sends each d, i or e call through log, which adds an optional source-position prefix and reads
 * the switches under the class lock. It then prints to Android's log and appends to a daily file
 * outside that lock. All settings are static and shared by every thread. The setters may be called
 * in any order, but nothing is saved until save is on and a path is set.
 */
package com.mm.android.dahua.utility;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's log: writes to Android's log and, once saving is turned on, appends each line to a
 * file in the folder given by setLogSavePath. With the filter on, only the tags in the filter list
 * are saved.
 */
public class LogHelper {

    private static boolean sPrint = true;
    private static boolean sSave = false;
    private static boolean sFilter = false;
    private static String sSavePath;
    /**
     * Holds its own copy of the tags, and setFilterTagList replaces all of them at once.
     */
    private static final List<String> sFilterTags = new ArrayList<String>();

    /**
     * @param print  write to Android's log
     * @param save   append to the file in the save path
     * @param filter save only the tags in the filter list
     */
    public static synchronized void setLogMode(boolean print, boolean save, boolean filter) {
        sPrint = print;
        sSave = save;
        sFilter = filter;
    }

    public static synchronized void setLogSavePath(String path) {
        sSavePath = path;
    }

    public static synchronized void setFilterTagList(List<String> tags) {
        // A null list leaves the filter list empty, so with filtering on nothing is saved.
        sFilterTags.clear();
        if (tags != null) {
            sFilterTags.addAll(tags);
        }
    }

    public static void d(String tag, String msg, StackTraceElement where) {
        log(Log.DEBUG, "D", tag, msg, where);
    }

    public static void i(String tag, String msg, StackTraceElement where) {
        log(Log.INFO, "I", tag, msg, where);
    }

    public static void e(String tag, String msg, StackTraceElement where) {
        log(Log.ERROR, "E", tag, msg, where);
    }

    private static void log(int priority, String level, String tag, String msg, StackTraceElement where) {
        String text = String.valueOf(msg);
        if (where != null) {
            // With a caller position the text reads like "Main.java:42 onCreate() hello"; a null
            // msg becomes "null".
            text = where.getFileName() + ":" + where.getLineNumber() + " " + where.getMethodName() + "() " + text;
        }
        boolean print;
        boolean save;
        // Copying the switches under the lock gives printing and saving one consistent set of
        // values, while the slow output runs unlocked.
        synchronized (LogHelper.class) {
            print = sPrint;
            save = sSave && sSavePath != null && (!sFilter || sFilterTags.contains(tag));
        }
        if (print) {
            Log.println(priority, tag == null ? "" : tag, text);
        }
        if (save) {
            save(level, tag, text);
        }
    }

    /** Saved lines go to one file a day, log_yyyyMMdd.txt, in the save folder. */
    static File getLogFile(Date date) {
        // The day follows the default time zone, so a new file starts at local midnight.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        return new File(sSavePath, "log_" + day + ".txt");
    }

    /**
     * Synchronized, so lines from different threads are appended whole; each line opens, writes
     * and closes the file.
     */
    private static synchronized void save(String level, String tag, String text) {
        Date now = new Date();
        File file = getLogFile(now);
        File dir = file.getParentFile();
        // If the folder can't be made, the line is dropped with no message.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            // Each line reads like "<time> D/Main: hello"; a null tag is written as "null".
            writer.write(time + " " + level + "/" + tag + ": " + text + "\n");
        } catch (IOException e) {
            Log.w("LogHelper", "log not saved: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

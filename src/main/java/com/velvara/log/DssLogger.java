/*
 * Static Android logger that writes nothing while enabled is false; otherwise each level
 * substitutes the default tag for an empty one, logs to logcat, and, if file logging is on, passes
 * a formatted line to writeToFile. The log file and its stream are shared static state, created
 * lazily on the first file write.
 */
package com.velvara.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DssLogger {
	private static String defaultTag = "DSS";
	private static boolean enabled = false;
	private static boolean fileLogging = false;
	private static String logDir = "/sdcard/" + defaultTag + "/log/";
	private static FileOutputStream logStream = null;
	private static long fileSize = 0; // 文件大小
	private static boolean fixedFileName = true;
	private static File logFile = null;

	public static void debug(String tag, String msg, Throwable t) {
		if (enabled) {
			if(TextUtils.isEmpty(tag)) {
				tag = defaultTag;
			}
			Log.d(tag, msg, t);
			if(fileLogging) {
				// The line is the tag and message separated by a tab, then the throwable's stack
				// trace; the two-argument overloads pass a null throwable.
				writeToFile("tag:" + tag + "\t" + "log:" + msg + "\n" + Log.getStackTraceString(t));
			}
		}
	}

	public static void info(String tag, String msg, Throwable t) {
		if (enabled) {
			if(TextUtils.isEmpty(tag)) {
				tag = defaultTag;
			}
			Log.i(tag, msg, t);
			if(fileLogging) {
				writeToFile("tag:" + tag + "\t" + "log:" + msg + "\n" + Log.getStackTraceString(t));
			}
		}
	}

	public static void error(String tag, String msg, Throwable t) {
		if (enabled) {
			if(TextUtils.isEmpty(tag)) {
				tag = defaultTag;
			}
			Log.e(tag, msg, t);
			if(fileLogging) {
				writeToFile("tag:" + tag + "\t" + "log:" + msg + "\n" + Log.getStackTraceString(t));
			}
		}
	}

	public static void debug(String tag, String msg) {
		debug(tag, msg, null);
	}

	public static void info(String tag, String msg) {
		info(tag, msg, null);
	}

	public static void error(String tag, String msg) {
		error(tag, msg, null);
	}

	private static void writeToFile(String content) {
		// Runs only on the first write: makes sure logDir exists and chooses the target file.
		if (logFile == null) {
			String fileName = getLogFileName();
			if (!new File(logDir).exists()) {
				createDirs(null, logDir);
			}
			logFile = new File(fileName);
		}
		try {
			// Past 102400 bytes the stream is closed and a new one opened on getLogFileName; with
			// fixedFileName that is the same path, which the non-appending stream then empties.
			if(fileSize > 1024 * 100) {
				// 超过100k后重新打开日志文件
				if(logStream != null) {
					logStream.close();
				}
				logFile = new File(getLogFileName());
				logStream = null;
			}
			if(logStream == null) {
				// FileOutputStream without append truncates, so the first write after startup
				// replaces any earlier log file.
				logStream = new FileOutputStream(logFile);
			}
			String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			content = currentTime+"\t"+content;
			logStream.write(content.getBytes());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private static String getLogFileName() {
		return fixedFileName ? (logDir + defaultTag + ".log") : (logDir + System.currentTimeMillis() + ".log");
	}

	/**
	 * Creates each '/'-terminated segment in turn, recursing with the created directory as parent;
	 * e.g. "a/b/" creates a then a/b, while a final segment without a trailing slash is not
	 * created.
	 */
	private static boolean createDirs(File parent, String fullPath) {
		boolean result = true;
		int position = -1;
		position = fullPath.indexOf("/");
		if(position == -1) {
			result = false;
		} else {
			if(position == 0) {
				fullPath = fullPath.substring(position + 1, fullPath.length());
				position = fullPath.indexOf("/");
			}
			String upperDir = fullPath.substring(0, position);
			File currentDir = null;
			if(parent == null) {
				currentDir = new File(upperDir);
			} else {
				currentDir = new File(parent.getPath() + "/" + upperDir);
			}
			if(currentDir.exists() || currentDir.mkdir()) {
				if(position < fullPath.length() - 1) {
					fullPath = fullPath.substring(position + 1, fullPath.length());
					createDirs(currentDir, fullPath);
				}
			} else {
				result = false;
			}
		}
		return result;
	}
}

/*
 * Holds a log threshold as the number of a LOGLEVEL constant, from OFF at 0 up to VERBOSE at 5,
 * and offers one method per severity that takes a message string. The client classes fetch a
 * shared instance from TelberenClientEnvironment and call e, w, i and d on it.
 */
package com.telberen.client;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseLogger {

    public enum LOGLEVEL {

        OFF(0), ERROR(1), WARN(2), INFO(3), DEBUG(4), VERBOSE(5);

        private int level;

        public int getLevel() {
            return level;
        }

        LOGLEVEL(int level) {
            this.level = level;
        }

    }

    private static final String TAG = "Telberen";

    /**
     * Starts at ERROR, which is 1. setLogLevel replaces it with the chosen constant's number, so
     * passing DEBUG stores 4.
     */
    private int logLevel = LOGLEVEL.ERROR.getLevel();

    public void setLogLevel(LOGLEVEL logLevel) {
        this.logLevel = logLevel.getLevel();
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private String localDate() {

        return sdf.format(new Date());
    }

    public void e(String msg) {
    }

    public void w(String msg) {
    }

    public void i(String msg) {
    }

    public void d(String msg) {
    }

    public void v(String msg) {
    }
}

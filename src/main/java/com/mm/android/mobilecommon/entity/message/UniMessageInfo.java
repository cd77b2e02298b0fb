/*
 * Base of the message types: an id, a time both as a long and as text, and a read state. A new
 * message starts Unread.
 */
package com.mm.android.mobilecommon.entity.message;

import java.io.Serializable;

/**
 * A message: its id, time and whether it was read.
 */
public class UniMessageInfo implements Serializable {
    private long id;
    private long time;
    /**
     * Kept apart from time and never derived from it; setting one does not change the other.
     */
    private String timeStr;
    private ReadType readType = ReadType.Unread;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public ReadType getReadType() {
        return readType;
    }

    public void setReadType(ReadType readType) {
        this.readType = readType;
    }

    /** Readed is 1, as the stored "checked" column keeps it. */
    public enum ReadType {
        /**
         * Unread is ordinal 0; keep this order so that Readed stays 1.
         */
        Unread, Readed
    }

    public enum MsgType {
        NiceDay
    }
}

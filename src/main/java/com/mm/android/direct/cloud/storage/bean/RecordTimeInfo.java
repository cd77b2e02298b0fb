/*
 * Holds a moment as a Calendar together with an integer type code; the setters keep the given
 * references as they are.
 */
package com.mm.android.direct.cloud.storage.bean;

import java.util.Calendar;


public class RecordTimeInfo {
    private Calendar time;
    private int type;

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Serializable row of the open-record list, so it can travel in a Bundle. The device SDK fills
 * part of it and AccessControlModel fills the display fields.
 */
package com.mm.android.devicemodule.devicemanager_base.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One door-open record of an access control device, as the record list shows it; itemType 0 is a
 * record row, any other value the list's "load more" footer.
 */
public class AccessControlOpenRecord implements Serializable {
    public int itemType;
    /** When the door was opened; null for the footer. */
    public Date time;
    /** Day and time shown on the row. */
    public String date;
    /** Year and month shown above the first row of a month. */
    public String yearMonth;
    /**
     * True only on the first row of each month within one page, so each month's header shows once
     * per run of rows.
     */
    public boolean showYearMonth;
    public boolean success;
    /** The device's error code for a failed open (16: not authorized). */
    public int errorCode;
    public String userId;
    public String userName;
    /** 0 other, 1 password, 2 and 3 card, and the device's further methods. */
    public int openMethod;

    /**
     * Every other field starts at the Java default: null time and texts, false flags, zero codes.
     */
    public AccessControlOpenRecord(int itemType) {
        this.itemType = itemType;
    }
}

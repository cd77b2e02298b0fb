/*
 * Callers pass a Handler and read the answer from the message it receives, on that handler's
 * thread; no call returns a value. For records, the findHandle value feeds the next getOpenRecords
 * call and finally closeFindRecord.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.db.Device;

/**
 * An access control device's door: its state, its open records and remote opening. Each answer
 * goes to the handler as message 1 (success) or 0 with the error code in obj; records travel in
 * the message's data under "openRecords", a search's handle under "findHandle".
 */
public interface AccessControlDataSource {

    /** arg1 the door state, arg2 the unlock hold time. */
    void getAccessControlEventInfo(Device device, Handler handler);

    /**
     * count caps how many recent records come back.
     */
    void getRecentOpenRecords(Device device, Handler handler, int count);

    /** A page of the records of one day's time span; handle 0 starts the search. */
    void getOpenRecords(Device device, Handler handler, long handle, int beginHour, int beginMinute,
                        int endHour, int endMinute, int year, int month, int day);

    void closeFindRecord(long handle, Handler handler);

    /** obj true when the door opened. */
    void openDoor(Device device, Handler handler);
}

/*
 * Every public call except closeFindRecord starts its own thread, logs in, makes one SDK call and
 * reports to the handler, so answers arrive in whatever order the threads finish.
 * getRecentOpenRecords opens and closes its own search. getOpenRecords keeps the search open
 * across calls and leaves closing it to closeFindRecord.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.CFG_ACCESS_EVENT_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;
import com.mm.logic.utility.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Asks the access control device itself through the device SDK, on a worker thread per request:
 * the access event config of door 0, the door-open records (a record search over a time span, read
 * a page at a time) and the remote open command.
 */
public class AccessControlModel implements AccessControlDataSource {

    /** The SDK's config type of the access event, its record search type and its door-open control. */
    private static final int CFG_ACCESS_EVENT = 2400;
    private static final int FIND_ACCESS_RECORDS = 5;
    private static final int CTRL_ACCESS_OPEN = 31;
    /**
     * Records per page for getOpenRecords; getRecentOpenRecords takes its count from the caller
     * instead.
     */
    private static final int PAGE = 10;

    @Override
    public void getAccessControlEventInfo(final Device device, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A zero handle means the login failed; the SDK is then not called, and fail
                // reports the last error.
                long handle = login(device);
                CFG_ACCESS_EVENT_INFO info = new CFG_ACCESS_EVENT_INFO();
                if (handle != 0 && INetSDK.GetConfig(handle, CFG_ACCESS_EVENT, 0, info, 5000, null)) {
                    handler.obtainMessage(1, info.emState, info.nUnlockHoldInterval).sendToTarget();
                } else {
                    fail(handler);
                }
            }
        }).start();
    }

    @Override
    public void getRecentOpenRecords(final Device device, final Handler handler, final int count) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Calendar end = Calendar.getInstance();
                Calendar start = (Calendar) end.clone();
                // The span runs from one month ago to now. Calendar.add keeps the day valid, so
                // day 31 clamps to day 30 when the previous month has 30 days.
                start.add(Calendar.MONTH, -1);
                long find = startSearch(device, start, end);
                if (find == 0) {
                    fail(handler);
                    return;
                }
                // The search is closed right after this one page is sent, so the handle in the
                // message cannot read any more records.
                send(handler, nextPage(find, count), find);
                INetSDK.FindCloseEx(find);
            }
        }).start();
    }

    @Override
    public void getOpenRecords(final Device device, final Handler handler, final long handle, final int beginHour,
                               final int beginMinute, final int endHour, final int endMinute, final int year,
                               final int month, final int day) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A nonzero handle continues an earlier search, and the time arguments are then
                // ignored.
                long find = handle;
                if (find == 0) {
                    Calendar start = Calendar.getInstance();
                    // Calendar months count from zero, so a caller's month 3 becomes index 2.
                    start.set(year, month - 1, day, beginHour, beginMinute, 0);
                    Calendar end = (Calendar) start.clone();
                    // The end keeps the start's day and changes only the hour and minute, so the
                    // span stays within one day; an end earlier than the start is passed on
                    // unchanged.
                    end.set(Calendar.HOUR_OF_DAY, endHour);
                    end.set(Calendar.MINUTE, endMinute);
                    find = startSearch(device, start, end);
                    if (find == 0) {
                        fail(handler);
                        return;
                    }
                }
                // The search stays open and its handle goes back in the message, so the next page
                // reuses it.
                send(handler, nextPage(find, PAGE), find);
            }
        }).start();
    }

    @Override
    public void closeFindRecord(final long handle, final Handler handler) {
        // Runs on the caller's thread, unlike the other calls, and reports what 1 or 0 without an
        // error code.
        handler.obtainMessage(INetSDK.FindCloseEx(handle) ? 1 : 0).sendToTarget();
    }

    @Override
    public void openDoor(final Device device, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long handle = login(device);
                NET_CTRL_ACCESS_OPEN open = new NET_CTRL_ACCESS_OPEN();
                open.nChannelID = 0;
                if (handle != 0 && INetSDK.ControlDevice(handle, CTRL_ACCESS_OPEN, open, 5000)) {
                    // obj is TRUE on success; a refused or failed command goes to fail, so obj is
                    // never FALSE.
                    handler.obtainMessage(1, Boolean.TRUE).sendToTarget();
                } else {
                    fail(handler);
                }
            }
        }).start();
    }

    private long login(Device device) {
        LoginHandle handle = LoginModule.getInstance().login(device);
        // A null LoginHandle becomes 0, the value every caller treats as a failed login.
        return handle == null ? 0 : handle.handle;
    }

    private long startSearch(Device device, Calendar start, Calendar end) {
        long handle = login(device);
        return handle == 0 ? 0 : INetSDK.FindFileEx(handle, FIND_ACCESS_RECORDS, new NET_TIME[]{TimeUtils.calendarToNetTime(start), TimeUtils.calendarToNetTime(end)}, 5000);
    }

    /** Reads up to count records of the search, newest first as the device hands them. */
    private ArrayList<AccessControlOpenRecord> nextPage(long find, int count) {
        // The array is handed to the SDK to fill, so each slot is built first with itemType 0,
        // which marks a record row.
        AccessControlOpenRecord[] page = new AccessControlOpenRecord[count];
        for (int i = 0; i < count; i++) {
            page[i] = new AccessControlOpenRecord(0);
        }
        // A negative count becomes 0, so the page is empty but is still sent as message 1.
        int got = Math.max(0, INetSDK.FindNextFileEx(find, count, page, 5000));
        ArrayList<AccessControlOpenRecord> records = new ArrayList<>();
        // SimpleDateFormat is not thread-safe, so building fresh formatters on each call keeps the
        // worker threads apart.
        SimpleDateFormat day = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
        // lastMonth starts null, so the first dated record of every page shows its header even
        // when the previous page ended in the same month. For rows in months A, A, B, the flags
        // come out true, false, true.
        String lastMonth = null;
        for (int i = 0; i < got; i++) {
            AccessControlOpenRecord record = page[i];
            // A row without a time keeps null display fields and does not reset the month run.
            if (record.time != null) {
                record.date = day.format(record.time);
                record.yearMonth = month.format(record.time);
                record.showYearMonth = !record.yearMonth.equals(lastMonth);
                lastMonth = record.yearMonth;
            }
            records.add(record);
        }
        return records;
    }

    private static void send(Handler handler, ArrayList<AccessControlOpenRecord> records, long find) {
        Message msg = handler.obtainMessage(1);
        Bundle data = new Bundle();
        // ArrayList is Serializable, so the whole list goes into the Bundle as one value.
        data.putSerializable("openRecords", records);
        data.putLong("findHandle", find);
        msg.setData(data);
        msg.sendToTarget();
    }

    private static void fail(Handler handler) {
        // Sends what 0 with the SDK's last error as the message object; neither arg is set.
        handler.obtainMessage(0, INetSDK.GetLastError()).sendToTarget();
    }
}

/*
 * Reads go through one private query that maps every column of a row into an AlarmPart, and the
 * single-part lookups take the first row. Writes are an upsert keyed on sn: savePart updates, and
 * inserts when nothing matched, and insertParts repeats that for a list. All of it synchronizes on
 * the DBHelper instance, the same lock that ChannelDbManager uses.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the alarmpart table: the wireless parts (detectors, keypads, locks, ...) of alarm boxes.
 * A part is found by its own serial number (column sn), or by its alarm box's serial number
 * (alarmboxsn, which is the box device's ip) and its alarm-in channel. Every call holds the
 * DBHelper lock.
 */
public class AlarmBoxDao {
    /**
     * Created on the first getInstance call, which is synchronized so only one is made.
     */
    private static AlarmBoxDao instance;

    public static synchronized AlarmBoxDao getInstance() {
        if (instance == null) {
            instance = new AlarmBoxDao();
        }
        return instance;
    }

    /**
     * Any exception is printed and the rows read before it are returned, so a failure looks like a
     * short or empty list; the result is never null.
     */
    private ArrayList<AlarmPart> query(String sql, String... args) {
        synchronized (DBHelper.getInstance()) {
            ArrayList<AlarmPart> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery(sql, args);
                while (cursor.moveToNext()) {
                    AlarmPart part = new AlarmPart();
                    part.setId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ID)));
                    part.setAlarmboxsn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
                    part.setSnName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_SN)));
                    part.setName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_NAME)));
                    part.setChannelID(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_CHANNELID)));
                    // State is stored as text: only "1" reads back true, and any other value or
                    // null reads false.
                    part.setState("1".equals(cursor.getString(cursor.getColumnIndex("state"))));
                    part.setPartType(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_PARTTYPE)));
                    part.setAssDeviceSn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
                    part.setAssDeviceChannelId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
                    part.setModeState(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_MODE_STATE)));
                    // Enable is an integer column: 1 is true, anything else false.
                    part.setEnable(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ENABLE)) == 1);
                    list.add(part);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /** The part on this channel of the alarm box, or null. */
    public AlarmPart getAlarmPart(String alarmBoxSn, int channelId) {
        // The channel is bound as its decimal text, 5 as "5"; when several rows match, the first
        // one wins.
        List<AlarmPart> list = query("SELECT * FROM alarmpart WHERE alarmboxsn = ? AND channelID = ?", alarmBoxSn, String.valueOf(channelId));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The part with this serial number, or null. */
    public AlarmPart queryPartBySn(String sn) {
        List<AlarmPart> list = query("SELECT * FROM alarmpart WHERE sn = ?", sn);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The alarm box's parts in channel order. */
    public ArrayList<AlarmPart> queryPartsByAlarmBoxSn(String alarmBoxSn) {
        return query("SELECT * FROM alarmpart WHERE alarmboxsn = ? ORDER BY channelID", alarmBoxSn);
    }

    /** Updates the row with the part's serial number, or adds one when there is none. */
    public void savePart(AlarmPart part) {
        synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put(AlarmPart.COL_ALARMBOXSN, part.getAlarmboxsn());
            values.put(AlarmPart.COL_SN, part.getSnName());
            values.put(AlarmPart.COL_NAME, part.getName());
            values.put(AlarmPart.COL_CHANNELID, part.getChannelID());
            values.put("state", part.getState() ? "1" : "0");
            values.put(AlarmPart.COL_PARTTYPE, part.getPartType());
            values.put(AlarmPart.COL_ASS_DEVICE_SN, part.getAssDeviceSn());
            values.put(AlarmPart.COL_ASS_CHANNEL_ID, part.getAssDeviceChannelId());
            values.put(AlarmPart.COL_MODE_STATE, part.getModeState());
            values.put(AlarmPart.COL_ENABLE, part.isEnable() ? 1 : 0);
            // Every column is written, so an update overwrites all stored fields of the matching
            // part, not only the changed ones.
            int rows = DBHelper.getInstance().getDatabase().update(AlarmPart.TABLE_NAME, values, "sn = ?", new String[]{String.valueOf(part.getSnName())});
            // Holding the lock across update and insert keeps another saver that takes the same
            // lock from adding the same sn between them.
            if (rows == 0) {
                DBHelper.getInstance().getDatabase().insert(AlarmPart.TABLE_NAME, null, values);
            }
        }
    }

    public void insertParts(List<AlarmPart> parts) {
        // The monitor is reentrant, so each savePart takes it again inside; there is no
        // transaction, so a failure midway keeps the parts already saved.
        synchronized (DBHelper.getInstance()) {
            for (AlarmPart part : parts) {
                savePart(part);
            }
        }
    }

    /** Removes every part of the alarm box whose serial number (the box device's ip) is given. */
    public void deleteByIp(String alarmBoxSn) {
        synchronized (DBHelper.getInstance()) {
            // Matches only alarmboxsn, whatever each part's own serial number is.
            DBHelper.getInstance().getDatabase().delete(AlarmPart.TABLE_NAME, "alarmboxsn = ?", new String[]{alarmBoxSn});
        }
    }
}

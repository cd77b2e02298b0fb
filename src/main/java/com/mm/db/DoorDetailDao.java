/*
 * Reads and writes rows of the doordetail table, keyed by the deivceid column, through a lazily
 * created shared instance. Every data method holds the DBHelper instance's monitor, so these calls
 * serialize with the other DAOs that lock the same object. Reads map each row into a DoorDetail,
 * and writes copy a DoorDetail's fields into ContentValues.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class DoorDetailDao
  {
    private static DoorDetailDao instance;

    public static synchronized DoorDetailDao getInstance()
    {
      if (instance == null) {
        instance = new DoorDetailDao();
      }
      return instance;
    }

    public DoorDetail getByDeviceId(int deviceId) {
      synchronized (DBHelper.getInstance()) {
        DoorDetail tSettings = null;
        Cursor cursor = null;
        try {
            cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM doordetail where " + "deivceid" + " = ?", new String[]{String.valueOf(deviceId)});
          // If several rows share the id, each one overwrites tSettings, so the last row read
          // wins; no row or a query exception leaves null.
          while (cursor.moveToNext()) {
            tSettings = new DoorDetail();
            tSettings.setDeviceId(cursor.getInt(cursor.getColumnIndex("deivceid")));
            tSettings.setSoundOnly(cursor.getInt(cursor.getColumnIndex("soundonly")));
            tSettings.setSubscribe(cursor.getInt(cursor.getColumnIndex("subscribe")));
            tSettings.setRoomNo(cursor.getString(cursor.getColumnIndex("roomno")));
            tSettings.setShowRoomNo(cursor.getString(cursor.getColumnIndex("showroomno")));
          }
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
          return tSettings;
      }
    }

    public boolean insert(DoorDetail tSettings) {
      synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put("deivceid", Integer.valueOf(tSettings.getDeviceId()));
            values.put("soundonly", Integer.valueOf(tSettings.getSoundOnly()));
            values.put("subscribe", Integer.valueOf(tSettings.getSubscribe()));
            values.put("roomno", tSettings.getRoomNo());
            values.put("showroomno", tSettings.getShowRoomNo());
            // Passes an empty-string null-column hack; the row id returned by insert, or -1 on
            // failure, is discarded, so this reports true regardless.
            DBHelper.getInstance().getDatabase().insert("doordetail", "", values);
            return true;
      }
    }

    public boolean deleteByDeviceId(int deviceId) {
      synchronized (DBHelper.getInstance()) {
        // Removes every row with this id; the number of rows deleted is not checked.
        DBHelper.getInstance().getDatabase().delete("doordetail", "deivceid=?", new String[]{String.valueOf(deviceId)});
            return true;
      }
    }

    public boolean update(DoorDetail tSettings)
    {
      synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            // The device id is left out of the values because it only selects the row in the where
            // clause; updating an absent id changes nothing and still returns true.
            values.put("soundonly", Integer.valueOf(tSettings.getSoundOnly()));
            values.put("subscribe", Integer.valueOf(tSettings.getSubscribe()));
            values.put("roomno", tSettings.getRoomNo());
            values.put("showroomno", tSettings.getShowRoomNo());
            DBHelper.getInstance().getDatabase().update("doordetail", values, "deivceid=?", new String[]{String.valueOf(tSettings.getDeviceId())});
            return true;
      }
    }
  }

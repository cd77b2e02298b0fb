/*
 * getAll turns every devicestrategy row into a DevicePolicy, and save writes one row keyed by
 * serial number. Both go through DBHelper's shared database, and the table must exist first, which
 * ExtraTableManager.migrate makes sure of.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the devicestrategy table (made by DatabaseUpgrader, keyed by serial number). Like the
 * other DAOs here it holds the DBHelper lock for each call.
 */
public class DevicePolicyDao {
    private static DevicePolicyDao instance;

    public static synchronized DevicePolicyDao getInstance() {
        if (instance == null) {
            instance = new DevicePolicyDao();
        }
        return instance;
    }

    /** Every stored policy; an empty list when there are none or the query fails. */
    public List<DevicePolicy> getAll() {
        synchronized (DBHelper.getInstance()) {
            List<DevicePolicy> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Columns are read by position, with 0 as sn and 1 as strategy, so this select
                // order must match the getString and getInt calls below.
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT sn, strategy FROM devicestrategy", null);
                while (cursor.moveToNext()) {
                    DevicePolicy policy = new DevicePolicy();
                    policy.setSn(cursor.getString(0));
                    policy.setStrategy(cursor.getInt(1));
                    list.add(policy);
                }
            } catch (Exception e) {
                // A failure, such as a missing table, is logged and not thrown; any policies read
                // before the failure are still returned.
                ThrowableExtension.printStackTrace(e);
            } finally {
                // cursor stays null when rawQuery itself threw, so it is checked before closing.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /** Inserts the policy, or replaces the one already kept for this serial number. */
    public boolean save(String sn, int strategy) {
        synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put("sn", sn);
            values.put("strategy", strategy);
            // CONFLICT_REPLACE drops the row that holds the same sn primary key and inserts this
            // one; insertWithOnConflict returns -1 on error, which becomes false.
            return DBHelper.getInstance().getDatabase().insertWithOnConflict("devicestrategy", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        }
    }
}

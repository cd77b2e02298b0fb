/*
 * One shared instance whose migrate runs a single CREATE TABLE IF NOT EXISTS, so calling it again
 * does nothing.
 */
package com.mm.db.extra;

import com.mm.db.DBHelper;

/**
 * The tables that DBHelper.createTables does not make but upgrades add. Under the alternate schema
 * an install can reach version 114 without having run every upgrade, so migrate() makes sure they
 * exist; it runs inside the upgrade's transaction.
 */
public class ExtraTableManager {
    private static ExtraTableManager instance;

    public static synchronized ExtraTableManager getInstance() {
        if (instance == null) {
            instance = new ExtraTableManager();
        }
        return instance;
    }

    public void migrate() {
        // sn as primary key is what lets DevicePolicyDao.save replace a row by serial; strategy
        // defaults to 2, as DevicePolicy does.
        DBHelper.getInstance().getDatabase().execSQL("CREATE TABLE IF NOT EXISTS devicestrategy(sn VARCHAR PRIMARY KEY,strategy INTEGER default 2)");
    }
}

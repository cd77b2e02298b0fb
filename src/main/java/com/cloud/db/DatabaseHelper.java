/*
 * Opens the app's ORMLite SQLite database through one shared helper. It creates the device,
 * channel, preview and alarm-message tables on first open and migrates older schemas up to version
 * 4. getHelper must run before any schema upgrade, because onUpgrade reads the context it stores.
 * DAOs are cached per entity class name, so repeated lookups reuse one instance.
 */
package com.cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.db.entity.MemoryPreviewEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.AlarmPicURL;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static volatile DatabaseHelper instance;
	/**
	 * Set by every getHelper call and used by onUpgrade to reach DeviceDao.
	 */
	private static Context mContext;
	private static final int CURRENT_DB_VERSION = 4;
	
	/**
	 * The context is replaced on every call, but dbName is used only when the instance is first
	 * built. Later calls with a different name still get the first database until clearHelper
	 * drops the instance.
	 */
	public static synchronized DatabaseHelper getHelper(Context context, String dbName) {
		mContext = context;
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper(context, dbName + ".db", CURRENT_DB_VERSION);
				}
			}
		}
		return instance;
	}

	public static synchronized void clearHelper() {
		instance = null;
	}
	
	private Map<String, Dao> daos = new HashMap<String, Dao>();
	
	public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// createTableIfNotExists leaves any table that already exists as it is instead of failing
		// on it.
		try {
			TableUtils.createTableIfNotExists(connectionSource, DeviceEntity.class);
			TableUtils.createTableIfNotExists(connectionSource, ChannelEntity.class);
			TableUtils.createTableIfNotExists(connectionSource, MemoryPreviewEntity.class);
			TableUtils.createTableIfNotExists(connectionSource, ChannelAlarmMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, ApAlarmMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, ChannelLatestMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, AlarmPicURL.class);
		} catch(Exception e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Each block tests oldVersion on its own, so the steps add up. An upgrade from 1 runs all
		// three blocks, from 2 runs the device rewrite and the column additions, and from 3 only
		// adds the two columns.
		if(oldVersion == 1) {
			try {
				TableUtils.createTableIfNotExists(connectionSource, ChannelAlarmMessage.class);
				TableUtils.createTableIfNotExists(connectionSource, ApAlarmMessage.class);
				TableUtils.createTableIfNotExists(connectionSource, ChannelLatestMessage.class);
				TableUtils.createTableIfNotExists(connectionSource, AlarmPicURL.class);
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		// The stored device records are rewritten only when a secret key is present; with an empty
		// key this step is skipped.
		if(oldVersion <= 2 && !TextUtils.isEmpty(ProviderLocator.getKeyProvider().getSecretKey())){
			DeviceDao.getInstance(mContext, ProviderLocator.getAccountProvider().getUsername(3)).updateAllOldDeviceEnCrypt();
		}

		if(oldVersion <= 3) {
            try {
                // The new columns take defaults 3 and 2, so existing channel rows read those
                // values after the upgrade.
                this.getDao(ChannelEntity.class).executeRawNoArgs("alter table CloudChannels add previewStream integer default 3");
                this.getDao(ChannelEntity.class).executeRawNoArgs("alter table CloudChannels add playbackStream integer default 2");
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
	}
	
	/**
	 * The cache key is the simple class name. A hit returns the stored DAO; a miss asks ORMLite
	 * for one and stores it, so later calls for that name reuse it.
	 */
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();
		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}

	/**
	 * Close the database connections.
	 */
	@Override
	public void close() {
		super.close();
		for (String key : daos.keySet()) {
			Dao dao = daos.get(key);
		}
	}	
}

/*
 * Brings an app database's schema and stored data up to version 118 one numbered step at a time,
 * using SQLite's user_version (read by getVersion, written by setVersion) as the record of
 * progress. upgrade is the single entry point and calls the upgradeToN steps in ascending order.
 * Each step returns if the version is already N or more; otherwise it applies its change and
 * writes N. Which steps run between 106 and 111 depends on the provider's alternate-schema flag
 * and on the version read after step 105. The steps and tableHasColumn all lock on
 * DBHelper.getInstance(), and exceptions caught inside a step are printed, not rethrown.
 */
package com.mm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.db.extra.ExtraTableManager;
import com.mm.logic.utility.Aes256Utiles;
import com.mm.logic.utility.PasswordCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatabaseUpgrader {
	private static DatabaseUpgrader instance = null;

	/**
	 * Creates the single instance on first call; the static synchronized modifier stops two
	 * threads from each creating one.
	 */
	public synchronized static DatabaseUpgrader getInstance() {
		if (instance == null)
			instance = new DatabaseUpgrader();
		return instance;
	}

	/**
	 * Steps run in ascending order, so each one sees the version the previous step wrote. On a
	 * database already at 118, a call does nothing beyond the version checks and, in the alternate
	 * schema, the tableHasColumn queries.
	 */
	public void upgrade(SQLiteDatabase db, Context context) {
		upgradeTo100(db, context);
		upgradeTo101(db);
		upgradeTo102(db);
		upgradeTo103(db);
		upgradeTo104(db);
		upgradeTo105(db);
        // This value is read after step 105, so a database that started at 100 shows 105 here if
        // those steps succeeded. The branches below key off this value, not the starting version.
        int oldVersion = db.getVersion();
        if(ProviderLocator.getAppProvider().isAlternateSchema())
        {
            // In the alternate schema the roomno and showroomno columns may already be present, so
            // they are added only when tableHasColumn finds no match in the table's CREATE text.
            if (!tableHasColumn("doordetail", "roomno")) {
                upgradeTo106(db);
            }
            // Example: oldVersion 105 with roomno present skips step 106, so the version stays
            // 105. upgradeTo107 then encrypts passwords and writes 107, showroomno is added if
            // absent (109), and the strategy table brings the version to 110. upgradeTo111 is not
            // called on this path.
            if(oldVersion<=105)
            {
                upgradeTo107(db);
                if(!tableHasColumn("doordetail", "showroomno")) {
                    upgradeTo109(db);
                }
                upgradeTo110(db);
            } else if(oldVersion == 106 || oldVersion == 107) {
                // Versions 106 and 107 skip the step-107 password work and go through 110 and then
                // 111, which re-encrypts each stored password. A version of 108 or more runs none
                // of these middle steps in the alternate schema.
                if(!tableHasColumn("doordetail", "showroomno")) {
                    upgradeTo109(db);
                }
                upgradeTo110(db);
                upgradeTo111(db);
            }
        }
        else
        {
            // Outside the alternate schema, step 106 is called unconditionally; its own version
            // check makes it a no-op from 106 on.
            upgradeTo106(db);
            // Example: oldVersion 105 runs steps 106, 107, 109 and 110 in turn, and then version
            // 111 is written directly. On this path neither upgradeTo108 nor upgradeTo111 runs.
            if(oldVersion<=106)
            {
                upgradeTo107(db);
                upgradeTo109(db);
                upgradeTo110(db);
                db.setVersion(111);
            } else if(oldVersion == 107) {
                // From 107, upgradeTo108 decrypts and re-encrypts each password before the same
                // 109 and 110 steps, and again 111 is written directly.
                upgradeTo108(db);
                upgradeTo109(db);
                upgradeTo110(db);
                db.setVersion(111);
            }
            else {
                // For 108 and above, each call is skipped by its own check once the database is
                // past it; for example, 110 runs only upgradeTo111.
                upgradeTo109(db);
                upgradeTo110(db);
                upgradeTo111(db);
            }
        }
		// These steps are the same for both schemas. Step 113 runs before 114 even though the
		// methods are declared the other way round.
		upgradeTo112(db);
		upgradeTo113(db);
		upgradeTo114(db);
		upgradeTo115(db);
		upgradeTo116(db);
		upgradeTo117(db);
		upgradeTo118(db);
	}

	/**
	 * Adds pushs.pushtype set to 0 on every existing push row and creates 20 alarm-out channel
	 * rows per device, all in one transaction.
	 */
	private void upgradeTo100(SQLiteDatabase db, Context context) {

		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			// If the database is already at 100 or later, this delegates straight to upgradeTo101,
			// whose own check makes it a no-op past 101.
			if (oldVersion >= 100) {
				upgradeTo101(db);
				return;
			}

			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE pushs ADD pushtype INTEGER");
				SQLiteStatement pushStat = db
						.compileStatement("UPDATE pushs SET pushtype = ? WHERE id = ?");
				Cursor pushCursor = db.rawQuery("SELECT id FROM pushs", null);
				while (pushCursor.moveToNext()) {
					pushStat.bindLong(1, 0);
					pushStat.bindLong(2, pushCursor.getInt(0));
					pushStat.execute();
				}
				pushCursor.close();

				SQLiteStatement insertStat = db
						.compileStatement("INSERT INTO alarmchannel(did,num,name,state) VALUES(?,?,?,?)");
				Cursor deviceCursor = db.rawQuery("SELECT id FROM devices",
						null);
				while (deviceCursor.moveToNext()) {
					int did = deviceCursor.getInt(0);
					int maxAlarm = 20;

					// Example: device id 7 gets rows with num 0 to 19, named "Alarm out channel 1"
					// to "Alarm out channel 20", each with state 0.
					for (int i = 0; i < maxAlarm; ++i) {
						String name = "Alarm out channel "
								+ String.format(Locale.US, "%d", (i + 1));
						insertStat.bindLong(1, did);
						insertStat.bindLong(2, i);
						insertStat.bindString(3, name);
						insertStat.bindLong(4, 0);
						insertStat.execute();
					}
				}
				deviceCursor.close();
				// The version is written inside the transaction, so it commits or rolls back
				// together with the schema change. An earlier exception skips both lines, and
				// endTransaction then undoes the work.
				db.setTransactionSuccessful();
				db.setVersion(100);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Adds previewType and playbackType to devices with defaults 1 and 2; existing rows read those
	 * defaults.
	 */
	private void upgradeTo101(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {

			int oldVersion = db.getVersion();
			if (oldVersion >= 101) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE devices ADD previewType INTEGER default 1");
				db.execSQL("ALTER TABLE devices ADD playbackType INTEGER default 2");
				db.setTransactionSuccessful();
				db.setVersion(101);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Adds the device and channel columns and rewrites every groups.channelMap within the same
	 * transaction.
	 */
	private void upgradeTo102(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {

			int oldVersion = db.getVersion();
			if (oldVersion >= 102) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE devices ADD devicetype INTEGER default 3");
				db.execSQL("ALTER TABLE devices ADD isSupportPreview INTEGER default 0");
				db.execSQL("ALTER TABLE devices ADD hasVTO INTEGER default 0");
				db.execSQL("ALTER TABLE channels ADD previewno INTEGER default -1");
				db.execSQL("ALTER TABLE channels ADD isVTO INTEGER default 0");

				Cursor cursor = db.rawQuery("select * from groups", null);
				while (cursor.moveToNext()) {
					StringBuffer sb = new StringBuffer();
					String channelMap = cursor.getString(cursor
							.getColumnIndex("channelMap"));
					// Keeps only the part before "&" in each comma-separated entry. For example
					// "3&a,5&b" becomes "3,5". A NULL channelMap has no entries and is left as it is.
					if (channelMap == null) continue;
					String[] channels = channelMap.split(",");
					String channel = null;
					int i = 0;
					for (String str : channels) {
						// An entry without "&" is kept whole, because split returns the entire
						// string as element 0.
						channel = str.split("&")[0];
						if (i == 0) {
							sb.append(channel);
						} else {
							sb.append("," + channel);
						}
						i++;
					}
					// A statement is compiled for each group row, and the bound id comes from
					// column 0 of select *.
					SQLiteStatement stmt = db
							.compileStatement("UPDATE groups SET channelMap = ? WHERE id = ?");
					stmt.bindString(1, sb.toString());
					stmt.bindLong(2, cursor.getInt(0));
					stmt.execute();
				}
				cursor.close();

				db.setTransactionSuccessful();
				db.setVersion(102);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	private void upgradeTo103(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {

			int oldVersion = db.getVersion();
			if (oldVersion >= 103) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE devices ADD type INTEGER default 0");
				db.setTransactionSuccessful();
				db.setVersion(103);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Rewrites the address and login of the device with id 1 only when both its ip and port equal
	 * the values checked below. Any other device 1 is left as it is, and the version still moves
	 * to 104.
	 */
	private void upgradeTo104(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {

			int oldVersion = db.getVersion();
			if (oldVersion >= 104) {
				return;
			}
			db.beginTransaction();
			try {
				Device second = DeviceDbManager.getInstance().getDeviceById3(1);
				// With no device 1, the method returns inside the try before
				// setTransactionSuccessful. endTransaction then rolls back, the version stays
				// below 104, and the check repeats on the next upgrade.
				if (second == null) {
					return;
				}
				if (!second.getIp().equals("203.0.113.10")
						|| !second.getPort().equals("37777")) {

				} else {
					second.setIp("203.0.113.20");
					second.setPort("37777");
					second.setUserName("guest");
					second.setPassWord("GUEST_PASSWORD");
					DeviceDbManager.getInstance().updateDevice(second);
				}
				db.setTransactionSuccessful();
				db.setVersion(104);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	private void upgradeTo105(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 105) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE devices ADD isAlarm INTEGER DEFAULT 0");
				db.setTransactionSuccessful();
				db.setVersion(105);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * upgrade may skip calling this step when tableHasColumn already finds a match.
	 */
	private void upgradeTo106(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 106) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE doordetail ADD roomno VARCHAR");
				db.setTransactionSuccessful();
				db.setVersion(106);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Encrypts each stored password of device types 0, 1 and 2 with Aes256Utiles and writes it
	 * back through DeviceDbManager one device at a time; no transaction wraps these writes.
	 */
	private void upgradeTo107(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 107) {
				return;
			}
			List<Device> mListDevices = new ArrayList<Device>();
			mListDevices.addAll(DeviceDbManager.getInstance()
					.queryDevicesByType(0));
			mListDevices.addAll(DeviceDbManager.getInstance()
					.queryDevicesByType(1));
			mListDevices.addAll(DeviceDbManager.getInstance()
					.queryDevicesByType(2));
			for (Device device : mListDevices) {
				String password = device.getPassWord();
				try {
					password = Aes256Utiles.encrypt("ENCRYPTION_KEY", password);
				} catch (Exception e) {
				    ThrowableExtension.printStackTrace(e);
					// An encryption failure leaves the method at once: devices already processed
					// keep their new value, and version 107 is not written.
					return;
				}
				DeviceDbManager.getInstance().updatePassword(password,
						device.getId());
			}
			// Written outside any transaction, after the whole loop has completed.
			db.setVersion(107);
		}
	}

	/**
	 * Decrypts each password of types 0 to 2 with a routine chosen by API level, then encrypts it
	 * again with Aes256Utiles.encrypt.
	 */
	private void upgradeTo108(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 108) {
				return;
			}
			List<Device> mListDevices = new ArrayList<Device>();
			mListDevices.addAll(DeviceDbManager.getInstance()
					.queryDevicesByType(0));
			mListDevices.addAll(DeviceDbManager.getInstance()
					.queryDevicesByType(1));
			mListDevices.addAll(DeviceDbManager.getInstance()
					.queryDevicesByType(2));
			for (Device device : mListDevices) {
				String password = "";
				try {
					if(Build.VERSION.SDK_INT >= 23) {
						password = Aes256Utiles.decryptLegacyApi23("ENCRYPTION_KEY",
								device.getPassWord());
					} else {
						password = PasswordCipher.decrypt("ENCRYPTION_KEY", device.getPassWord());
					}
					password = Aes256Utiles.encrypt("ENCRYPTION_KEY", password);
					DeviceDbManager.getInstance().updatePassword(password,
							device.getId());
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					// Store an encrypted empty password when the old one cannot be read
					try {
						password = Aes256Utiles.encrypt("ENCRYPTION_KEY", "");
						DeviceDbManager.getInstance().updatePassword(
								password, device.getId());
					} catch (Exception e1) {
						ThrowableExtension.printStackTrace(e1);
					}
				}

			}
			// Set even when some devices fell back to the empty password, so this step never
			// repeats.
			db.setVersion(108);
		}
	}

	private void upgradeTo109(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 109) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE doordetail ADD showroomno VARCHAR");
				db.setTransactionSuccessful();
				db.setVersion(109);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	private void upgradeTo110(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 110) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS devicestrategy(sn VARCHAR PRIMARY KEY,strategy INTEGER default 2)");
				db.setTransactionSuccessful();
				db.setVersion(110);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Re-encrypts each password of types 0 to 2. It first tries Aes256Utiles.decrypt; if that
	 * throws, it uses a compat decrypt chosen by API level. Either result is passed to encrypt and
	 * saved.
	 */
	private void upgradeTo111(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 111) {
				return;
			}
			List<Device> mListDevices = new ArrayList<Device>();
			mListDevices.addAll(DeviceDbManager.getInstance()
					.queryDevicesByType(0));
			mListDevices.addAll(DeviceDbManager.getInstance()
					.queryDevicesByType(1));
			mListDevices.addAll(DeviceDbManager.getInstance()
					.queryDevicesByType(2));
			for (Device device : mListDevices) {
				try {
					String password = device.getPassWord();
					// Only the device name is logged, before and after decryption.
					LogHelper.d("blue", "devicename"
							+ device.getDeviceName(),
							null);

					password = Aes256Utiles.decrypt("ENCRYPTION_KEY", password);
					LogHelper.d("blue", "devicename"
							+ device.getDeviceName() + " decrypted", null);
					password = Aes256Utiles.encrypt("ENCRYPTION_KEY", password);
					DeviceDbManager.getInstance().updatePassword(password,
							device.getId());
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					try {
						String p = device.getPassWord();
						if (Build.VERSION.SDK_INT >= 23) {
							p = Aes256Utiles.decryptCompatApi23("ENCRYPTION_KEY", p);
						} else {
							p = Aes256Utiles.decryptCompat("ENCRYPTION_KEY", p);
						}
						p = Aes256Utiles.encrypt("ENCRYPTION_KEY", p);
						DeviceDbManager.getInstance().updatePassword(p,
								device.getId());
					} catch (Exception e1) {
						// If the compat path also fails, the stored value stays as it was.
						ThrowableExtension.printStackTrace(e1);
					}

				}
			}
			// Written after the loop, whatever the per-device outcomes were.
			db.setVersion(111);
		}
	}

	private void upgradeTo112(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 112) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE devices ADD isCloudLocal INTEGER DEFAULT 0");
				db.setTransactionSuccessful();
				db.setVersion(112);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Only in the alternate schema does this step change anything. There it adds isAlarm and
	 * showroomno when tableHasColumn finds no match, then runs ExtraTableManager.migrate inside
	 * this transaction. Otherwise it only moves the version to 114.
	 */
	private void upgradeTo114(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 114) {
				return;
			}
			db.beginTransaction();
			try {
				if (ProviderLocator.getAppProvider().isAlternateSchema()) {
					if (!tableHasColumn("devices", "isAlarm")) {
						db.execSQL("ALTER TABLE devices ADD isAlarm INTEGER DEFAULT 0");
					}

					if (!tableHasColumn("doordetail", "showroomno")) {
						db.execSQL("ALTER TABLE doordetail ADD showroomno VARCHAR");
					}
					ExtraTableManager.getInstance().migrate();
				}
				db.setTransactionSuccessful();
				db.setVersion(114);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Reports whether sqlite_master has an entry named tableName whose CREATE sql contains
	 * columnName anywhere, using a LIKE '%name%' match. It queries DBHelper's database rather than
	 * a passed-in one.
	 */
	public boolean tableHasColumn(String tableName, String columnName) {
		synchronized (DBHelper.getInstance()) {
			boolean flag = true;
			Cursor c = null;
			try {
				c = DBHelper
						.getInstance()
						.getDatabase()
						.rawQuery(
								"SELECT * FROM sqlite_master WHERE name = ? and sql like ?",
								new String[] { tableName, "%" + columnName + "%" });
				if (c == null || !c.moveToFirst()) {
					flag = false;
				}
				return flag;
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				if (c != null)
					c.close();
			}
			// Reached only after an exception, so any failure reports false.
			return false;
		}
	}

	/**
	 * Adds means, areano and zoneno to messages; these are the fields MessageDao reads and writes.
	 */
	private void upgradeTo113(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldDbVersion = db.getVersion();
			if (oldDbVersion >= 113) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE messages ADD means VARCHAR");
				db.execSQL("ALTER TABLE messages ADD areano INTEGER default 0");
				db.execSQL("ALTER TABLE messages ADD zoneno INTEGER default 0");
				db.setTransactionSuccessful();
				db.setVersion(113);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Decrypts each password of device types 0 to 3 and saves the result through
	 * updateCredentials. A device whose decrypt throws keeps its stored value, and the loop goes
	 * on.
	 */
	private void upgradeTo115(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 115) {
				return;
			}
			db.beginTransaction();
			try {
				List<Device> mListDevices = new ArrayList<Device>();
				mListDevices.addAll(DeviceDbManager.getInstance()
						.queryDevicesByType(0));
				mListDevices.addAll(DeviceDbManager.getInstance()
						.queryDevicesByType(1));
				mListDevices.addAll(DeviceDbManager.getInstance()
						.queryDevicesByType(2));
				mListDevices.addAll(DeviceDbManager.getInstance()
						.queryDevicesByType(3));
				for (Device device : mListDevices) {
					try {
						device.setPassWord(Aes256Utiles.decrypt("ENCRYPTION_KEY",
								device.getPassWord()));
						DeviceDbManager.getInstance().updateCredentials(device);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
				db.setTransactionSuccessful();
				db.setVersion(115);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	private void upgradeTo116(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 116) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE devices ADD isFuckingKL INTEGER default 0");
				db.setTransactionSuccessful();
				db.setVersion(116);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Sets the channel names of each type-1 device returned by getDeviceIdsByType to the single
	 * name given. A null or empty list only moves the version.
	 */
	private void upgradeTo117(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 117) {
				return;
			}
			db.beginTransaction();
			try {
				List<Device> deviceList = DeviceDbManager.getInstance()
						.getDeviceIdsByType(1);
				if (deviceList != null && deviceList.size() > 0) {
					for (Device device : deviceList) {
						ChannelDbManager.getInstance().updateChannelNames(device.getId(),
								new String[] { "Channel 01" });
					}
				}
				db.setTransactionSuccessful();
				db.setVersion(117);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Adds per-channel stream columns with defaults 1 and 2, and a devices.localAbility text
	 * column that is NULL on existing rows.
	 */
	private void upgradeTo118(SQLiteDatabase db) {
		synchronized (DBHelper.getInstance()) {
			int oldVersion = db.getVersion();
			if (oldVersion >= 118) {
				return;
			}
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE channels ADD previewStream INTEGER default 1");
				db.execSQL("ALTER TABLE channels ADD playbackStream INTEGER default 2");
				db.execSQL("ALTER TABLE devices ADD localAbility TEXT");
				db.setTransactionSuccessful();
				db.setVersion(118);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
	}
}

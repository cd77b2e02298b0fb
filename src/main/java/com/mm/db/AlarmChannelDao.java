/*
 * Stores per-device alarm channels in the alarmchannel table of the shared DBHelper database,
 * keyed by device id and zero-based channel number. Writers lock on the DBHelper singleton so
 * their writes don't interleave. insertChannels writes a fresh numbered set, and updateChannels
 * reconciles the stored rows with a device's current channel list. The name methods support
 * renaming with duplicate checks.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlarmChannelDao {
	
	private static AlarmChannelDao instance;
	
	public static synchronized AlarmChannelDao getInstance() {
		if(instance == null) {
			instance = new AlarmChannelDao();
		}
		return instance;
	}
	
	/**
	 * Creates num rows for did with state 0, named chnName plus a 1-based number. For example,
	 * num=3 with chnName "Zone" gives "Zone 1" to "Zone 3" for nums 0 to 2. All rows share one
	 * transaction, so an exception rolls back every insert, and num 0 inserts nothing.
	 */
	public void insertChannels(int did, int num, String chnName) {
		synchronized (DBHelper.getInstance()) {
			DBHelper.getInstance().getDatabase().beginTransaction();
			try {
				SQLiteStatement stat = DBHelper.getInstance().getDatabase().compileStatement("INSERT INTO alarmchannel(did,num,name,state) VALUES(?,?,?,?)");
				for(int i = 0; i < num; i++) {
					stat.bindLong(1, did);
					stat.bindLong(2, i);
					stat.bindString(3, chnName + " " + String.format(Locale.US, "%d", i+1));
					stat.bindLong(4, 0);
					stat.execute();
				}
				stat.close();
				DBHelper.getInstance().getDatabase().setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.getInstance().getDatabase().endTransaction();
			}
		}
	}

	/**
	 * Deletes rows beyond the new list size, then updates or inserts each channel by number.
	 * Unlike insertChannels, it does this without a transaction.
	 */
	public void updateChannels(int did, List<AlarmChannel> channels, String chnName) {
		synchronized (DBHelper.getInstance()) {
			String sql = "SELECT count(*) FROM alarmchannel WHERE did = " + did;
			// drop channels past the new channel count
			DBHelper.getInstance().getDatabase().delete("alarmchannel", "did=? and num >=?",
					new String[]{String.valueOf(did), String.valueOf(channels.size())});
			// The count is read after the delete, so it covers only rows whose num is below
			// channels.size().
			Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery(sql, null);
			int count = 0;
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
			for(int i = 0; i < channels.size(); i++) {
				AlarmChannel temp = channels.get(i);
				// A channel whose number is below the remaining row count is treated as already
				// stored, and only its state changes while its name is kept. This matches rows
				// only when stored nums run contiguously from 0.
				if(temp.getNum() < count) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("state", temp.getState());
					DBHelper.getInstance().getDatabase().update("alarmchannel", contentValues,
							"did = ? and num = ?", new String[]{String.valueOf(did), String.valueOf(temp.getNum())});
				} else {
					// New rows get a two-digit 1-based suffix, so num 4 becomes "Zone 05", unlike
					// the "Zone 5" form used by insertChannels.
					String chn = chnName + " " + String.format(Locale.US, "%02d", temp.getNum() + 1);
					// else insert
					ContentValues contentValues = new ContentValues();
					contentValues.put("did", did);
					contentValues.put("num", temp.getNum());
					contentValues.put("name", chn);
					contentValues.put("state", temp.getState());
					DBHelper.getInstance().getDatabase().insert("alarmchannel", "", contentValues);
				}
			}
		}
	}
	
	/**
	 * Reads every row for did without taking the DBHelper lock. On an error it returns the rows
	 * read so far, possibly an empty list, never null.
	 */
	public List<AlarmChannel> queryChannels(int did) {
		Cursor cursor = null;
		List<AlarmChannel> ret = new ArrayList<AlarmChannel>();
		try {
			String sql = "SELECT * FROM alarmchannel WHERE did = ?";
			cursor = DBHelper.getInstance().getDatabase().rawQuery(sql, new String[]{String.valueOf(did)});
			while(cursor.moveToNext()) {
				AlarmChannel temp = new AlarmChannel();
				temp.setId(cursor.getInt(cursor.getColumnIndex("id")));
				temp.setDid(cursor.getInt(cursor.getColumnIndex("did")));
				temp.setName(cursor.getString(cursor.getColumnIndex("name")));
				temp.setNum(cursor.getInt(cursor.getColumnIndex("num")));
				temp.setState(cursor.getInt(cursor.getColumnIndex("state")));
				ret.add(temp);
			}
		} catch (Exception e) {
            e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return ret;
	}
	
	/**
	 * Returns true when no row of did has exactly this name, as compared by SQLite = on the text.
	 */
	public boolean isNameAvailable(int did, String chnName) {
		synchronized (DBHelper.getInstance()) {
			boolean flag = true;
			Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT id FROM alarmchannel WHERE did = ? and name = ?",
					new String[]{String.valueOf(did), chnName});
			if(cursor.getCount() > 0) flag = false;
			cursor.close();
			return flag;
		}
	}
	
	/**
	 * Renames the row or rows matching did and num. If none match, nothing changes.
	 */
	public void renameChannel(String chnName, int did, int num) {
		synchronized (DBHelper.getInstance()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("name", chnName);
			DBHelper.getInstance().getDatabase().update("alarmchannel", contentValues,
					"did = ? and num = ?", new String[]{String.valueOf(did), String.valueOf(num)});
		}
	}

	/**
	 * Returns the inverse of isNameAvailable, so it is true when the name is already taken for
	 * did.
	 */
	public boolean containsName(int did, String chnName) {
		return !isNameAvailable(did, chnName);
	}
}

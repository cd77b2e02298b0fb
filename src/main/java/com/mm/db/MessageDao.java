/*
 * Stores and reads rows of the messages table, one row per Messages object, through DBHelper's
 * shared database. Queries run under the lock on DBHelper.getInstance(), the same lock the schema
 * upgrader takes, so they do not interleave with upgrade steps. The means, areano and zoneno
 * columns used here are those added by upgrade step 113.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
	private static MessageDao instance = null;

	/**
	 * Creates the single instance lazily; the static synchronized modifier guards the first call.
	 */
	public synchronized static MessageDao getInstance() {
		if (instance == null)
			instance = new MessageDao();
		return instance;
	}

	/**
	 * Maps each Messages field to its column and leaves id to the database. Booleans are stored as
	 * 1 or 0, which the readers turn back with != 0.
	 */
	public void insertMessage(Messages msg) {
		synchronized (DBHelper.getInstance()) {
			ContentValues values = new ContentValues();
			values.put("sn", msg.getDeviceSN());
			values.put("devicename", msg.getDeviceName());
			values.put("uid", msg.getUid());
			values.put("channelnum", msg.getChannelNum());
			values.put("alarmtype", msg.getAlarmType());
			values.put("alarmtime", msg.getAlarmTime());
			values.put("checked", msg.getChecked() ? 1 : 0);
			values.put("alarmenable", msg.isAlarmEnable() ? 1 : 0);
			values.put("means", msg.getMeans());
			values.put("areano", msg.getAreaNo());
			values.put("zoneno", msg.getZoneNo());

			// insert returns the new row id, or -1 on failure; the value is only logged.
			long ll = DBHelper.getInstance().getDatabase()
					.insert("messages", "", values);
			Log.i("info", "ll=" + ll);
		}
	}

	/**
	 * Writes only the checked column of the row whose id equals msg.getId(); if no such row
	 * exists, nothing changes.
	 */
	public void updateChecked(Messages msg) {
		synchronized (DBHelper.getInstance()) {
			ContentValues values = new ContentValues();
			values.put("checked", msg.getChecked());
			DBHelper.getInstance().getDatabase()
					.update("messages", values, "id=?",
							new String[] { String.valueOf(msg.getId()) });

		}
	}

	/**
	 * Returns a new list of one serial number's messages, newest first by descending id. An
	 * exception stops reading and returns what was collected, so the list may be empty but is
	 * never null.
	 */
	public List<Messages> getMessagesBySn(String sn) {
		synchronized (DBHelper.getInstance()) {
			List<Messages> list = new ArrayList<Messages>();
			Cursor c = null;
			try {
				String sql = "SELECT * FROM messages WHERE sn = ? ORDER BY id DESC";
				c = DBHelper.getInstance().getDatabase()
						.rawQuery(sql, new String[] { sn });
				Messages msg;
				while (c.moveToNext()) {
					msg = new Messages();
					// Columns are looked up by name, so the column order of select * does not
					// matter.
					msg.setId(c.getInt(c.getColumnIndex("id")));
					msg.setDeviceSN(c.getString(c
							.getColumnIndex("sn")));
					msg.setDeviceName(c.getString(c
							.getColumnIndex("devicename")));
					msg.setUid(c.getString(c
							.getColumnIndex("uid")));
					msg.setChannelNum(c.getInt(c
							.getColumnIndex("channelnum")));
					msg.setAlarmType(c.getString(c
							.getColumnIndex("alarmtype")));
					msg.setAlarmTime(c.getString(c
							.getColumnIndex("alarmtime")));
					msg.setChecked(c.getInt(c
							.getColumnIndex("checked")) != 0);
					msg.setAlarmEnable(c.getInt(c
							.getColumnIndex("alarmenable")) != 0);
					msg.setMeans(c.getString(c
							.getColumnIndex("means")));
					msg.setAreaNo(c.getInt(c
							.getColumnIndex("areano")));
					msg.setZoneNo(c.getInt(c
							.getColumnIndex("zoneno")));
					list.add(msg);
				}
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				if (c != null)
					c.close();
			}
			return list;
		}
	}
	
	/**
	 * Always returns a non-null Messages; when no row has the id, its fields keep their defaults.
	 */
	public Messages getMessage(int messageId) {
        synchronized (DBHelper.getInstance()) {
            Messages msg = new Messages();
            Cursor c = null;
            try {
                c = DBHelper.getInstance().getDatabase().rawQuery("select * from messages where id = ?" , new String[] {messageId +""} );
                while (c.moveToNext()) {
                    msg.setId(c.getInt(c.getColumnIndex("id")));
                    msg.setDeviceSN(c.getString(c.getColumnIndex("sn")));
                    msg.setDeviceName(c.getString(c.getColumnIndex("devicename")));
                    msg.setUid(c.getString(c.getColumnIndex("uid")));
                    msg.setChannelNum(c.getInt(c.getColumnIndex("channelnum")));
                    msg.setAlarmType(c.getString(c.getColumnIndex("alarmtype")));
                    msg.setAlarmTime(c.getString(c.getColumnIndex("alarmtime")));
                    msg.setChecked(c.getInt(c.getColumnIndex("checked")) != 0);
                    msg.setAlarmEnable(c.getInt(c.getColumnIndex("alarmenable")) != 0);
                    msg.setMeans(c.getString(c.getColumnIndex("means")));
                    msg.setAreaNo(c.getInt(c.getColumnIndex("areano")));
                    msg.setZoneNo(c.getInt(c.getColumnIndex("zoneno")));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (c != null)
                    c.close();
            }
            return msg;
        }
	}

	/**
	 * Returns 0 both for an empty table and after an exception.
	 */
	public int getCount() {
		Cursor c = null;
		synchronized (DBHelper.getInstance()) {
			try {
				int count = 0;
				c = DBHelper
						.getInstance()
						.getDatabase()
						.rawQuery("SELECT COUNT(*) FROM messages", null);
				if (c.moveToFirst())
				{
					count = c.getInt(0);
				}
				return count;
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				if (c != null)
					c.close();
			}
			return 0;
		}
	}

	public int getCountBySn(String sn) {
		Cursor c = null;
		synchronized (DBHelper.getInstance()) {
			try {
				int count = 0;
				String sql = "SELECT COUNT(*) FROM messages where sn = ?";
				c = DBHelper.getInstance().getDatabase().rawQuery(sql, new String[] { sn });
				if (c.moveToFirst())
				{
					count = c.getInt(0);
				}
				return count;
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			} finally {
				if (c != null)
					c.close();
			}
			return 0;
		}
	}

	/**
	 * Removes the single row with the smallest ID. On an empty table, min(ID) is NULL, the
	 * comparison matches nothing, and no row is removed.
	 */
	public void deleteOldest() {
		synchronized (DBHelper.getInstance()) {
			String sql = "DELETE FROM messages WHERE ID = (select min(ID) from messages)";
			DBHelper.getInstance().getDatabase().execSQL(sql);
		}
	}

	public void deleteBySn(String sn) {
		synchronized (DBHelper.getInstance()) {
			DBHelper.getInstance().getDatabase()
					.delete("messages", "sn = ?", new String[] { sn });
		}
	}

	/**
	 * The channel is bound as its decimal string (3 becomes "3") and compared with channelnum.
	 */
	public void deleteBySnAndChannel(String sn, int channel) {
		synchronized (DBHelper.getInstance()) {
			DBHelper.getInstance()
					.getDatabase()
					.delete("messages", "sn=? and channelnum =?",
							new String[] { sn, String.valueOf(channel) });
		}
	}
	
	public void deleteById(int id) {
        synchronized (DBHelper.getInstance()) {
            DBHelper.getInstance().getDatabase()
                    .delete("messages", "ID = ?", new String[] { String.valueOf(id) });
        }
	}

	/** Removes an alarm box's messages; the box's ip holds its serial number. */
	public void deleteByIp(String ip) {
		deleteBySn(ip);
	}
}

/*
 * Reads and writes push settings in the pushs table of the database held by DBHelper, through one
 * shared instance from getInstance. Each method locks on the DBHelper instance before touching the
 * database, so these calls run one at a time with any other code that locks that object. The five
 * query methods turn cursor rows into PushItem objects or counts, print and swallow any exception,
 * and close the cursor in finally. deleteByDeviceId and insert have no catch, so their exceptions
 * reach the caller.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class PushItemStore {
	/**
	 * Created on the first getInstance call; that method is synchronized, so concurrent first
	 * calls still build a single store.
	 */
	private static PushItemStore instance;
	
	public synchronized static PushItemStore getInstance(){
		if(instance == null){
			instance = new PushItemStore();
		}
		return instance;
	}
	
	/**
	 * 根据channel和type查询PushItem
	 */
	public PushItem findByChannelAndType(int channelId,String type){
		// Stays null when no row matches; if several rows match, each pass replaces it, so the
		// last row wins. Only id, channelId, type and pushtype are read, leaving deviceId and
		// period at 0 and uid null.
		PushItem pushItem = null;
		LogHelper.d("C2DM", "根据channelId和type查pushItem," + "channelID:" + channelId + ",type:" + type, null);
		synchronized (DBHelper.getInstance()) {
			Cursor cursor = null;
			try {
				cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM pushs where channelId = ? and type = ?", new String[]{String.valueOf(channelId),type});
				while(cursor.moveToNext()) {
					pushItem = new PushItem();
					pushItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
					pushItem.setChannelId(cursor.getInt(cursor.getColumnIndex("channelId")));
					pushItem.setType(cursor.getString(cursor.getColumnIndex("type")));
					pushItem.setPushType(cursor.getInt(cursor.getColumnIndex("pushtype")));
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return pushItem;
	}
	/**
	 * 查询channel和type相似的pushitem
	 */
	public PushItem findByChannelAndTypeLike(int channelId,String type){
		PushItem pushItem = null;
		LogHelper.d("C2DM", "根据channelId和type查pushItem," + "channelID:" + channelId + ",type:" + type, null);
		synchronized (DBHelper.getInstance()) {
			Cursor cursor = null;
			try {
				// The type is wrapped in % on both sides, so "abc" matches a stored "xabcy"; any %
				// or _ inside type also acts as a wildcard. A null type becomes the text "%null%"
				// here.
				cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM pushs where channelId = ? and type like ?", new String[]{String.valueOf(channelId),"%"+type+"%"});
				while(cursor.moveToNext()) {
					pushItem = new PushItem();
					pushItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
					pushItem.setChannelId(cursor.getInt(cursor.getColumnIndex("channelId")));
					pushItem.setType(cursor.getString(cursor.getColumnIndex("type")));
					pushItem.setPushType(cursor.getInt(cursor.getColumnIndex("pushtype")));
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return pushItem;
	}
	
	/**
	 * 根据deviceId查询PushItem
	 */
	public List<PushItem>findByDeviceId(int deviceId){		
		synchronized (DBHelper.getInstance()) {
			// Returned empty when nothing matches or the query fails at once; a failure part way
			// through returns the rows read so far.
			List<PushItem> items = new ArrayList<PushItem>();
			Cursor cursor = null;
			try {
				cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM pushs WHERE deviceId = ?", new String[]{String.valueOf(deviceId)});
				while(cursor.moveToNext()) {
					PushItem pushItem = new PushItem();
					pushItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
					pushItem.setChannelId(cursor.getInt(cursor.getColumnIndex("channelId")));
					pushItem.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
					pushItem.setType(cursor.getString(cursor.getColumnIndex("type")));
					pushItem.setUid(cursor.getString(cursor.getColumnIndex("uid")));
					pushItem.setPeriod(cursor.getLong(cursor.getColumnIndex("period")));
					pushItem.setPushType(cursor.getInt(cursor.getColumnIndex("pushtype")));
					items.add(pushItem);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return items;
		}
	}
	/**
	 * 判断数据库中是否存在该设备的推送内容
	 */
	public boolean hasDeviceId(int deviceId){
		synchronized (DBHelper.getInstance()) {
			Cursor cursor = null;
			try {
				// count(*) yields exactly one row, so the loop runs once; the result is false when
				// the count is 0 or the query throws.
				cursor = DBHelper.getInstance().getDatabase().rawQuery("select count(*) from pushs where deviceId = ?",  new String[]{String.valueOf(deviceId)});
				while (cursor.moveToNext()) {
					if(cursor.getInt(0)>0){
						return true;
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return false;
		}
	}
	/**
	 * 删除设备对应的PushItem
	 */
	public boolean deleteByDeviceId(int deviceId){
		synchronized (DBHelper.getInstance()) {
			// The number of deleted rows is ignored, so true comes back even when no row matched.
			DBHelper.getInstance().getDatabase().delete("pushs","deviceId=?" ,new String[] { String.valueOf(deviceId) });
			return true;
		}
	}
	
	/**
	 * 保存pushItem的数据
	 */	
	public boolean insert(PushItem pushItem) {
		synchronized (DBHelper.getInstance()) {
			ContentValues values = new ContentValues();
			values.put("channelId", pushItem.getChannelId());
			values.put("deviceId", pushItem.getDeviceId());
			values.put("type", pushItem.getType());
			values.put("uid", pushItem.getUid());
			values.put("period", pushItem.getPeriod());
			values.put("pushtype", pushItem.getPushType());
			// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and that
			// result is not checked, so this returns true either way. id is left out of the
			// values.
			DBHelper.getInstance().getDatabase().insert("pushs", "", values);
			return true;
		}
	}

	/** Whether any push setting is stored, for any device. */
	public boolean hasRecord() {
		synchronized (DBHelper.getInstance()) {
			Cursor cursor = null;
			try {
				cursor = DBHelper.getInstance().getDatabase().rawQuery("select count(*) from pushs", null);
				// moveToNext guards against an empty cursor before getInt(0); the finally block
				// still closes the cursor after this return.
				return cursor.moveToNext() && cursor.getInt(0) > 0;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
}

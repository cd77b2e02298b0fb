/*
 * Stores the channel preset as rows of the prechannels table, each holding a split value and a
 * memorymsg string of comma-joined channel ids. Writes take a PreChannelConfig, and getPreChannel
 * reads back into a PreChannel, dropping ids of channels that ChannelDbManager no longer finds.
 * The data methods lock the DBHelper instance.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class PreChannelDao
{
  private static PreChannelDao instance;

  public static synchronized PreChannelDao getInstance()
  {
    if (instance == null) {
      instance = new PreChannelDao();
    }
    return instance;
  }

  public PreChannel getPreChannel() {
    synchronized (DBHelper.getInstance()) {
        Cursor cursor = null;
      PreChannel channels = null;
      try {
        cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM prechannels", null);
        while (cursor.moveToNext()) {
          channels = new PreChannel();
          // Columns are read by position, 1 as split and 2 as the id string, so this depends on
          // the table's column order; with several rows the last one wins, and no rows returns
          // null.
          channels.setSplit(cursor.getInt(1));
          // A non-numeric id makes parsing throw; the catch then returns the object with its split
          // set but its channels not set from this row.
          channels.setChannels(parseChannelIds(cursor.getString(2)));
        }
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }finally {
          if (cursor != null) {
              cursor.close();
          }
      }
      return channels;
    }
  }

  public boolean insert(PreChannelConfig channels) {
    synchronized (DBHelper.getInstance()) {
        try {
            ContentValues values = new ContentValues();
            values.put("split", Integer.valueOf(channels.getSplit()));
            values.put("memorymsg", channels.getMemoryMsg());
            DBHelper.getInstance().getDatabase().insert("prechannels", "", values);
            return true;
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }
  }

  public boolean update(PreChannelConfig channels) {
    synchronized (DBHelper.getInstance()) {
        try {
                ContentValues values = new ContentValues();
                values.put("split", Integer.valueOf(channels.getSplit()));
                values.put("memorymsg", channels.getMemoryMsg());
                // An empty where clause makes SQLiteDatabase.update change every row in the table;
                // with no rows nothing is written, yet true is still returned.
                DBHelper.getInstance().getDatabase().update("prechannels", values, "", null);
                return true;
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
  }

  // keeps only the ids of channels that still exist
  private List<Integer> parseChannelIds(String channelIds) {
    synchronized (DBHelper.getInstance()) {
      List channels = new ArrayList();
      if (!TextUtils.isEmpty(channelIds)) {
        String[] split = channelIds.split(",");
        for (int i = 0; i < split.length; i++) {
          // Entries are trimmed before parsing, so '3, 7' yields 3 and 7.
          Integer chnId = Integer.valueOf(Integer.parseInt(split[i].trim()));
          if (ChannelDbManager.getInstance().getChannelById(chnId.intValue()) != null) {
            channels.add(chnId);
          }
        }
      }
      return channels;
    }
  }
}

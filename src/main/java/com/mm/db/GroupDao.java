/*
 * Persists channel groups in the groups table, where each row keeps a name and a channelMap column
 * of comma-separated channel ids, with cloud ids written as id###username. Writers serialize a
 * ChannelGroup's map through buildChannelMapString, and mergeChannelMap writes that string back
 * while keeping stored cloud entries of other accounts. Readers go through loadChannelNames, which
 * turns each stored id into a 'device - channel' display name from the local channels and devices
 * tables or from the cloud ChannelDao and DeviceDao. Most methods lock the DBHelper instance;
 * nested calls such as fillChannelNames into mergeChannelMap rely on Java monitors being
 * reentrant.
 */
package com.mm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupDao
{
  private static GroupDao instance;

  public static synchronized GroupDao getInstance()
  {
    if (instance == null) {
      instance = new GroupDao();
    }
    return instance;
  }

  /**
   * Builds one GroupInfo per row. Channels whose names cannot be resolved are left out of each
   * group's map. Any exception stops the loop and returns the groups read so far.
   */
  public List<GroupInfo> getAllGroups(Context mContext, String account) {
    synchronized (DBHelper.getInstance()) {
      Cursor cursor = null;
      List list = new ArrayList();
      try {
        cursor = DBHelper.getInstance().getDatabase().rawQuery("select * from groups", null);

        while (cursor.moveToNext()) {
          String name = cursor.getString(cursor.getColumnIndex("name"));
          int id = cursor.getInt(cursor.getColumnIndex("id"));
          GroupInfo group = new GroupInfo();
          group.setId(id);
          group.setName(name);
          String channelMap = cursor.getString(cursor.getColumnIndex("channelMap"));

          // Logs the raw stored string before parsing, so a row that fails in loadChannelNames can
          // be matched to its value in the log.
          Log.i("info", "show:" + channelMap);
          loadChannelNames(group, channelMap, mContext, account);
          list.add(group);
        }
      }catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
      }finally {
          if (cursor != null) {
              cursor.close();
          }
      }
      return list;
    }
  }

  public GroupInfo getGroupById(int id, Context mContext, String account) {
    synchronized (DBHelper.getInstance()) {
      GroupInfo group = null;
      Cursor cursor = null;
        try {
            cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM groups where " + "id" + " = ?", new String[]{String.valueOf(id)});

          // Each matching row replaces group, so only the last one is returned; null means no
          // match or an exception before the first row.
          while (cursor.moveToNext()) {
            group = new GroupInfo();
            group.setId(cursor.getInt(cursor.getColumnIndex("id")));
            group.setName(cursor.getString(cursor.getColumnIndex("name")));
            loadChannelNames(group, cursor.getString(cursor.getColumnIndex("channelMap")), mContext, account);
          }
        }catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
        }finally{
          if (cursor != null) {
              cursor.close();
          }
        }
          return group;
    }
  }

  public GroupInfo getGroupByName(String name, Context mContext, String account) {
    synchronized (DBHelper.getInstance()) {
      GroupInfo group = null;
      Cursor cursor = null;
        try {
            cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM groups where " + "name" + " = ?", new String[]{name});

          // If more than one row has this name, the last one read is returned.
          while (cursor.moveToNext()) {
            group = new GroupInfo();
            group.setId(cursor.getInt(cursor.getColumnIndex("id")));
            group.setName(cursor.getString(cursor.getColumnIndex("name")));
            loadChannelNames(group, cursor.getString(cursor.getColumnIndex("channelMap")), mContext, account);
          }
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
      return group;
    }
  }

  public boolean insert(ChannelGroup group) {
    synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put("name", group.getName());
            // The group's own id is not written, so the table assigns one; insertAndGetId returns
            // that id and insertWithChannels looks it up afterwards.
            values.put("channelMap", buildChannelMapString(group));
            DBHelper.getInstance().getDatabase().insert("groups", "", values);
            return true;
    }
  }

  public int insertAndGetId(ChannelGroup group) {
    synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put("name", group.getName());
            values.put("channelMap", buildChannelMapString(group));
            // SQLiteDatabase.insert returns the new row id as a long, or -1 on failure; the cast
            // to int keeps -1 as -1.
            return (int)DBHelper.getInstance().getDatabase().insert("groups", "", values);
    }
  }

  public boolean insertWithChannels(ChannelGroup group, List<Integer> channelIds, Context mContext, String userAccount) {
    if (!insert(group)) {
      return false;
    }
    // The id comes from DBHelper.getSequence rather than from the insert result. It must be on the
    // group before fillChannelNames, because that ends in mergeChannelMap, which updates the row
    // by the group's id. On -1 the names are not filled and the row keeps only what insert wrote.
    int id = DBHelper.getInstance().getSequence("groups");
    if (id != -1) {
      group.setId(id);
      fillChannelNames(group, channelIds, mContext, userAccount);
    }
    return true;
  }

  public boolean updateChannelMap(String arrayListChannelIds, int groupId) {
    // Writes the caller's string into channelMap as is, with no parsing, naming or merging with
    // stored cloud entries; it must already be in the comma-separated id or id###user form.
    ContentValues values = new ContentValues();
    values.put("channelMap", arrayListChannelIds);
    DBHelper.getInstance().getDatabase().update("groups", values, "id=?", new String[]{String.valueOf(groupId)});
    return true;
  }

  public boolean mergeChannelMap(ChannelGroup group) {
    synchronized (DBHelper.getInstance()) {
      String newChannelIds;
      String oldChannelIds = "";
      Cursor cursor = null;
        try {
            // Reads the row's current channelMap; no row or a failed query leaves oldChannelIds
            // empty, so only the group's own ids are written.
            cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM groups where " + "id" + " = ?", new String[]{String.valueOf(group.getId())});

          while (cursor.moveToNext()) {
            oldChannelIds = cursor.getString(cursor.getColumnIndex("channelMap"));
          }
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        // Starts from the group's in-memory map; stored plain local ids are not carried over, so a
        // local channel removed from the map disappears from the row.
        newChannelIds = buildChannelMapString(group);
      // stored cloud entries (id###account) are carried over, except the current account's while logged in
      if ((oldChannelIds != null) && (!oldChannelIds.equals("")))
      {
        // A single stored entry has no comma and is tested whole; otherwise each comma-separated
        // entry is tested on its own. Example: stored '5,1000003###acc1' and group map {7}, logged
        // in with getUsername(3) giving acc2, yields '7,1000003###acc1'; logged in as acc1, it
        // yields '7'.
        if (!oldChannelIds.contains(","))
        {
          if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getToken())) {
            if ((oldChannelIds.contains("###")) && (!oldChannelIds.contains(ProviderLocator.getUserProvider().getUsername(3))))
            {
              // The ternary avoids a leading comma when the group's own map was empty.
              newChannelIds = newChannelIds + (newChannelIds.equals("") ? "" : ",") + oldChannelIds;
            }
          }
          else if (oldChannelIds.contains("###")) {
            newChannelIds = newChannelIds + (newChannelIds.equals("") ? "" : ",") + oldChannelIds;
          }
        }
        else
        {
          String[] split = oldChannelIds.split(",");
          for (String str : split) {
            if ((str.contains("###")) && (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getToken())))
            {
              if (!str.contains(ProviderLocator.getUserProvider().getUsername(3))) {
                newChannelIds = newChannelIds + (newChannelIds.equals("") ? "" : ",") + str;
              }
            } else if (str.contains("###"))
            {
              newChannelIds = newChannelIds + (newChannelIds.equals("") ? "" : ",") + str;
            }
          }
        }
      }

            ContentValues values = new ContentValues();
            values.put("name", group.getName());
            // The name is rewritten along with the map, so one call both renames the group and
            // replaces its channels.
            values.put("channelMap", newChannelIds);
            DBHelper.getInstance().getDatabase().update("groups", values, "id=?", new String[]{String.valueOf(group.getId())});
            return true;
    }
  }

  public boolean updateName(ChannelGroup group) {
    synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put("name", group.getName());
            DBHelper.getInstance().getDatabase().update("groups", values, "id=?", new String[]{String.valueOf(group.getId())});
            return true;
    }
  }

  public boolean deleteById(int groupId) {
    synchronized (DBHelper.getInstance()) {
      DBHelper.getInstance().getDatabase().delete("groups", "id=?", new String[]{String.valueOf(groupId)});
      return true;
    }
  }

  public boolean deleteDefault() {
    synchronized (DBHelper.getInstance()) {
      DBHelper.getInstance().getDatabase().delete("groups", "name=?", new String[] { "###default###" });
      return true;
    }
  }

  public boolean isNameAvailable(String name) {
    synchronized (DBHelper.getInstance()) {
      boolean ret = false;
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT id FROM groups WHERE name = ?", new String[]{name});
      // The name is available only when no row has exactly this name.
      if (cursor.getCount() <= 0) {
        ret = true;
      }
      cursor.close();
      return ret;
    }
  }

  private void loadChannelNames(ChannelGroup group, String channelIds, Context mContext, String account)
  {
    synchronized (DBHelper.getInstance()) {
      String[] channels = null;
      int channelCount = 0;
      // An empty string means no channels. Each entry is either a plain id or id###account, and a
      // non-numeric id makes Integer.valueOf throw to the caller.
      if (!"".equals(channelIds)) {
        channels = channelIds.split(",");
        channelCount = channels.length;
      }
      for (int i = 0; i < channelCount; i++) {
        String[] split = null;
        int channelId = 0;
        if (channels[i].contains("###")) {
          // split is non-null only for suffixed entries, which is what the account check below
          // tests.
          split = channels[i].split("###");
          channelId = Integer.valueOf(split[0]).intValue();
        } else {
          channelId = Integer.valueOf(channels[i]).intValue();
        }
        // ids from 1000000 up are cloud channels, offset by 1000000
        if (channelId >= 1000000)
        {
          // The cloud lookup runs when the entry's suffix equals the passed account and a login
          // token exists, or otherwise whenever the cloud provider is enabled; both paths resolve
          // the same way, finding the device by the channel's serial number. Example:
          // '1000003###acc1' becomes channel 3 in ChannelDao for account acc1.
          if ((split != null) && (split[1].equals(account)) && (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getToken()))) {
            ChannelEntity channel = ChannelDao.getInstance(mContext, account).getChannelEntityById(channelId - 1000000);
            if (channel != null) {
              DeviceEntity device = DeviceDao.getInstance(mContext, account).getDeviceBySN(channel.getDeviceSN());
              if (device != null) {
                String chnName = device.getDeviceName() + " - " + channel.getName();
                group.getChannelMap().put(Integer.valueOf(channelId), chnName);
              }
            }
          }
          else if (ProviderLocator.getCloudProvider().isEnabled()) {
            ChannelEntity channel = ChannelDao.getInstance(mContext, account).getChannelEntityById(channelId - 1000000);
            if (channel != null) {
              DeviceEntity device = DeviceDao.getInstance(mContext, account).getDeviceBySN(channel.getDeviceSN());
              if (device != null) {
                String chnName = device.getDeviceName() + " - " + channel.getName();
                group.getChannelMap().put(Integer.valueOf(channelId), chnName);
              }
            }
          }
        }
        else {
          // Local ids go into the SQL as an int, joining each channel to its device through c.did;
          // cursor column 1 is the device name and column 0 the channel name.
          String sql = "SELECT c.name,d.devicename FROM channels c,devices d WHERE d.id = c.did AND c.id = " + channelId;

          Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery(sql, null);
          while (cursor.moveToNext()) {
            String chnName = cursor.getString(1) + " - " + cursor.getString(0);
            group.getChannelMap().put(Integer.valueOf(channelId), chnName);
          }
          cursor.close();
        }
      }
    }
  }

  /**
   * Unlike loadChannelNames, cloud ids are looked up here without checking an account suffix,
   * token or cloud setting. Names are added to the group's existing map, then mergeChannelMap
   * writes the whole map to the row named by the group's id, so the id must be set first.
   */
  public void fillChannelNames(ChannelGroup group, List<Integer> channelIds, Context mContext, String account) {
    synchronized (DBHelper.getInstance()) {
      for (int i = 0; i < channelIds.size(); i++) {
        int channelId = ((Integer)channelIds.get(i)).intValue();
        if (channelId >= 1000000)
        {
          ChannelEntity channel = ChannelDao.getInstance(mContext, account).getChannelEntityById(channelId - 1000000);
          if (channel != null) {
            DeviceEntity device = DeviceDao.getInstance(mContext, account).getDeviceBySN(channel.getDeviceSN());
            if (device != null) {
              String chnName = device.getDeviceName() + " - " + channel.getName();
              group.getChannelMap().put(Integer.valueOf(channelId), chnName);
            }
          }
        }
        else {
          String sql = "SELECT c.name,d.devicename FROM channels c,devices d WHERE d.id = c.did AND c.id = " + channelId;

          Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery(sql, null);
          while (cursor.moveToNext()) {
            String chnName = cursor.getString(1) + " - " + cursor.getString(0);
            group.getChannelMap().put(Integer.valueOf(channelId), chnName);
          }
          cursor.close();
        }
      }
      mergeChannelMap(group);
    }
  }

  private String buildChannelMapString(ChannelGroup group) {
    synchronized (DBHelper.getInstance()) {
      StringBuffer channelIds = new StringBuffer();

      // Entries come out in the map's iteration order, which for the default LinkedHashMap is
      // insertion order. Example: keys 5 then 1000003, with getUsername(3) giving acc1, produce
      // '5,1000003###acc1'; an empty map gives ''.
      for (Map.Entry entry : group.getChannelMap().entrySet()) {
        int id = ((Integer)entry.getKey()).intValue();
        String str;
        if (id > 1000000)
        {
          str = String.valueOf(id) + "###" + ProviderLocator.getUserProvider().getUsername(3);
        }
        else str = String.valueOf(id);

        if (channelIds.length() <= 0) {
          channelIds.append(str);
        }
        else
          channelIds.append("," + str);
      }
      return channelIds.toString();
    }
  }

  public List<GroupInfo> getGroups(Context mContext, String account) {
    return getAllGroups(mContext, account);
  }

  /** Saves the group's name and channels. */
  public boolean update(ChannelGroup group) {
    // Delegates to mergeChannelMap, so stored cloud entries of other accounts survive the save.
    return mergeChannelMap(group);
  }

  public boolean updateChannels(String channelIds, int groupId) {
    return updateChannelMap(channelIds, groupId);
  }

  public boolean isNameTaken(String name) {
    return !isNameAvailable(name);
  }
}

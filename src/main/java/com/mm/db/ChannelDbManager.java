/*
 * Reads share one path: query runs the SQL under the lock, read maps each row, and lookups by id
 * or number take the first row. Writes build on an unlocked insert of did, num and name, which
 * only the locked public methods call. Several public methods are other names for the same work
 * and delegate without change. The sign of num keeps video and zero channels apart: the list and
 * count queries and the name sync touch only num >= 0, and updateChannels touches only num < 0.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Maps rows of the channels table to ChannelInfo objects and back. A channel belongs to the device
 * whose id is in its did column, and num is its index on that device: 0 and up for the video
 * channels, -1 and down for the zero (multi-preview) channels of a device that supports them. Like
 * DeviceDbManager, every method holds the DBHelper lock.
 */
public class ChannelDbManager {
    /**
     * Created on the first call; getInstance is synchronized so only one is made.
     */
    private static ChannelDbManager instance;

    public static synchronized ChannelDbManager getInstance() {
        if (instance == null) {
            instance = new ChannelDbManager();
        }
        return instance;
    }

    /**
     * Each column is looked up by name; a missing column makes getColumnIndex return -1 and the
     * get throw, which query catches. isVTO reads true only for 1.
     */
    private ChannelInfo read(Cursor cursor) {
        ChannelInfo channel = new ChannelInfo();
        channel.setId(cursor.getInt(cursor.getColumnIndex("id")));
        channel.setDeviceId(cursor.getInt(cursor.getColumnIndex("did")));
        channel.setNum(cursor.getInt(cursor.getColumnIndex("num")));
        channel.setName(cursor.getString(cursor.getColumnIndex("name")));
        channel.setPreviewNum(cursor.getInt(cursor.getColumnIndex("previewno")));
        channel.setNoAnswerCall(cursor.getInt(cursor.getColumnIndex("isVTO")) == 1);
        channel.setStreamType(cursor.getInt(cursor.getColumnIndex("previewStream")));
        channel.setPlaybackStream(cursor.getInt(cursor.getColumnIndex("playbackStream")));
        return channel;
    }

    /**
     * An error is printed and the rows read so far come back; the list is never null.
     */
    private List<ChannelInfo> query(String sql, String... args) {
        synchronized (DBHelper.getInstance()) {
            List<ChannelInfo> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery(sql, args);
                while (cursor.moveToNext()) {
                    list.add(read(cursor));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Sets only did, num and name and leaves the other columns to the table's defaults; it takes
     * no lock, so its callers hold it.
     */
    private void insert(int did, int num, String name) {
        ContentValues values = new ContentValues();
        values.put("did", did);
        values.put("num", num);
        values.put("name", name);
        DBHelper.getInstance().getDatabase().insert("channels", null, values);
    }

    /** The device's video channels in channel order (zero channels left out). */
    public List<ChannelInfo> getChannelsByDeviceId(int deviceId) {
        return query("SELECT * FROM channels WHERE did = ? AND num >= 0 ORDER BY num", String.valueOf(deviceId));
    }

    /**
     * Same as getChannelsByDeviceId, as are the next two.
     */
    public List<ChannelInfo> getChannelsByDevice(int deviceId) {
        return getChannelsByDeviceId(deviceId);
    }

    public List<ChannelInfo> getChannelListByDeviceId(int deviceId) {
        return getChannelsByDeviceId(deviceId);
    }

    public List<ChannelInfo> getChannelInfos(int deviceId) {
        return getChannelsByDeviceId(deviceId);
    }

    /** The channel with this row id, or null. */
    public ChannelInfo getChannelById(int channelId) {
        List<ChannelInfo> list = query("SELECT * FROM channels WHERE id = ?", String.valueOf(channelId));
        return list.isEmpty() ? null : list.get(0);
    }

    public ChannelInfo getChannelInfo(int channelId) {
        return getChannelById(channelId);
    }

    /** The device's channel with this number, or null. */
    public ChannelInfo getChannel(int deviceId, int num) {
        // When one number has duplicate rows, the first one returned wins.
        List<ChannelInfo> list = query("SELECT * FROM channels WHERE did = ? AND num = ?", String.valueOf(deviceId), String.valueOf(num));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The number of video channels stored for the device. */
    public int getChannelCount(int deviceId) {
        synchronized (DBHelper.getInstance()) {
            Cursor cursor = null;
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT COUNT(*) FROM channels WHERE did = ? AND num >= 0", new String[]{String.valueOf(deviceId)});
                // A failed query falls through to the 0 after the finally.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    /** Adds count channels numbered from 0 and named from the prefix: "Channel" gives "Channel 01". */
    public void addChannel(int deviceId, int count, String prefix) {
        synchronized (DBHelper.getInstance()) {
            for (int i = 0; i < count; i++) {
                // There is no check for existing rows, so calling it twice duplicates each number.
                // With prefix "Cam": i 0 gives "Cam 01", i 9 gives "Cam 10" and i 99 gives "Cam
                // 100", since %02d only pads to two digits.
                insert(deviceId, i, String.format(Locale.US, "%s %02d", prefix, i + 1));
            }
        }
    }

    public void insertChannels(int deviceId, int count, String prefix) {
        addChannel(deviceId, count, prefix);
    }

    /** Adds one channel for each name, numbered from 0. */
    public void addChannels(int deviceId, String[] names) {
        synchronized (DBHelper.getInstance()) {
            // Channel numbers are array positions; an empty array adds nothing.
            for (int i = 0; i < names.length; i++) {
                insert(deviceId, i, names[i]);
            }
        }
    }

    /**
     * Makes the device's video channels those of the names: channel i gets names[i] (and is added
     * if missing), and channels numbered past the names are removed.
     */
    public void updateChannelNames(int deviceId, String[] names) {
        synchronized (DBHelper.getInstance()) {
            for (int i = 0; i < names.length; i++) {
                ContentValues values = new ContentValues();
                values.put("name", names[i]);
                // Matched by device and number, not by row id; a number with no row gets a new
                // one.
                int rows = DBHelper.getInstance().getDatabase().update("channels", values, "did = ? AND num = ?", new String[]{String.valueOf(deviceId), String.valueOf(i)});
                if (rows == 0) {
                    insert(deviceId, i, names[i]);
                }
            }
            // Example: 3 names on a device with channels 0 to 4 rename 0 to 2 and delete 3 and 4.
            // Zero channels have negative numbers and stay; an empty array removes every video
            // channel.
            DBHelper.getInstance().getDatabase().delete("channels", "did = ? AND num >= ?", new String[]{String.valueOf(deviceId), String.valueOf(names.length)});
        }
    }

    public void setChannelNames(int deviceId, String[] names) {
        updateChannelNames(deviceId, names);
    }

    /** Marks the device's channel with this number as a door-station channel (1) or not (0). */
    public void setChannelVto(int isVto, int deviceId, int num) {
        synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put("isVTO", isVto);
            // Only updates: a number with no row changes nothing and adds nothing.
            DBHelper.getInstance().getDatabase().update("channels", values, "did = ? AND num = ?", new String[]{String.valueOf(deviceId), String.valueOf(num)});
        }
    }

    /** Sets the preview stream of the channel with this row id. */
    public void updateStreamType(int channelId, int streamType) {
        synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put("previewStream", streamType);
            DBHelper.getInstance().getDatabase().update("channels", values, "id = ?", new String[]{String.valueOf(channelId)});
        }
    }

    /**
     * Rebuilds the device's zero channels after its multi-preview support changed: they are
     * removed, and a device that supports it gets one for each group of 16 of its channelCount
     * channels, numbered -1, -2, ...
     */
    public void updateChannels(Device device, int channelCount) {
        synchronized (DBHelper.getInstance()) {
            // Runs even when the device no longer supports multi-preview, which is how its zero
            // channels go away.
            DBHelper.getInstance().getDatabase().delete("channels", "did = ? AND num < 0", new String[]{String.valueOf(device.getId())});
            if (device.isSupportPreview()) {
                // Rounds up: 16 channels give 1 group, 17 give 2 and 0 give none. With 20 channels
                // and the name "Hall", the rows are -1 "Hall 01" and -2 "Hall 02".
                int groups = (channelCount + 15) / 16;
                for (int g = 0; g < groups; g++) {
                    insert(device.getId(), -1 - g, String.format(Locale.US, "%s %02d", device.getDeviceName(), g + 1));
                }
            }
        }
    }

    public void deleteChannelsByDeviceId(int deviceId) {
        synchronized (DBHelper.getInstance()) {
            // Removes video and zero channels alike.
            DBHelper.getInstance().getDatabase().delete("channels", "did = ?", new String[]{String.valueOf(deviceId)});
        }
    }

    public void deleteByDeviceId(int deviceId) {
        deleteChannelsByDeviceId(deviceId);
    }
}

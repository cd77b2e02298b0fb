/*
 * Stores and reads push alarm messages as rows of the pushmsgholder table in the database that
 * DBHelper returns, mapping each PushMsgHolder field to a column and back. Each method that
 * touches the database first locks the object DBHelper.getInstance returns, so these queries do
 * not run at the same time as one another. Booleans are written as 1 or 0 and read back as true
 * only for 1. Rows are keyed by an id column, which reads return as the message id and which
 * markRead, deleteById and deleteOldest use.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class PushMsgDao {
    private static PushMsgDao instance;

    /**
     * The whole method is synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static PushMsgDao getInstance() {
        if (instance == null) {
            instance = new PushMsgDao();
        }
        return instance;
    }

    private PushMsgDao() {

    }

    /**
     * Copies every field of the holder into one new row without setting id, so the database
     * supplies it. Several column names differ from the getters: part_name, canPath, and
     * alarmType, which holds the alarm type label while strAlarmType holds the alarm type.
     */
    public void insert(PushMsgHolder snapshotModel) {
        // The lock serializes access only while DBHelper.getInstance returns the same object on
        // each call.
        synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put("originalMsg", snapshotModel.getOriginalMsg());
            values.put("parseMsg", snapshotModel.getParseMsg());
            values.put("isCloud", snapshotModel.isCloud() ? 1 : 0);
            values.put("isBelong", snapshotModel.isBelong() ? 1 : 0);
            values.put("belongType", snapshotModel.getBelongType());
            values.put("strDevName", snapshotModel.getDevName());
            values.put("strUID", snapshotModel.getUid());
            values.put("strChnNum", snapshotModel.getChnNum());
            values.put("strAlarmType", snapshotModel.getAlarmType());
            values.put("strDateTime", snapshotModel.getDateTime());
            values.put("deviceId", snapshotModel.getDeviceId());
            values.put("means", snapshotModel.getMeans());
            values.put("areaNo", snapshotModel.getAreaNo());
            values.put("zoneNo", snapshotModel.getZoneNo());
            values.put("target", snapshotModel.getTarget());
            values.put("callID", snapshotModel.getCallId());
            values.put("senseMethod", snapshotModel.getSenseMethod());
            values.put("solarDesc", snapshotModel.getSolarDesc());
            values.put("solarName", snapshotModel.getSolarName());
            values.put("solarDeviceId", snapshotModel.getSolarDeviceId());
            values.put("part_name", snapshotModel.getPartName());
            values.put("alarmBoxIndex", snapshotModel.getAlarmBoxIndex());
            values.put("alarmIndex", snapshotModel.getAlarmIndex());
            values.put("supportPass", snapshotModel.isSupportPass() ? 1 : 0);
            values.put("lockNum", snapshotModel.getLockNum());
            values.put("tcpPort", snapshotModel.getTcpPort());
            values.put("isEncryptedStream", snapshotModel.isEncryptedStream() ? 1 : 0);
            values.put("databaseName", snapshotModel.getDataBaseName());
            values.put("similarity", snapshotModel.getSimilarity());
            values.put("canPath", snapshotModel.getCandPath());
            values.put("objPath", snapshotModel.getObjPath());
            values.put("name", snapshotModel.getName());
            values.put("channelName", snapshotModel.getChannelName());
            values.put("oriPath", snapshotModel.getOriPath());
            values.put("smallImage", snapshotModel.getSmallImage());
            values.put("bigImage", snapshotModel.getBigImage());
            values.put("objectType", snapshotModel.getObjectType());
            values.put("value", snapshotModel.getValue());
            values.put("mode", snapshotModel.getMode());
            values.put("sex", snapshotModel.getSex());
            values.put("glasses", snapshotModel.getGlasses());
            values.put("smile", snapshotModel.getSmile());
            values.put("mask", snapshotModel.getMask());
            values.put("beard", snapshotModel.getBeard());
            values.put("age", snapshotModel.getAge());
            values.put("candidates", snapshotModel.getCandidates());
            values.put("alarmType", snapshotModel.getAlarmTypeLabel());
            values.put("msgRead", snapshotModel.isMsgRead() ? 1 : 0);
            values.put("callAnswered", snapshotModel.isCallAnswered() ? 1 : 0);

            // The row id returned by insert is discarded; getIdByParseMsg can find it afterwards
            // by the parsed message text.
            DBHelper.getInstance().getDatabase().insert("pushmsgholder", "", values);
        }
    }

    /**
     * Builds one new PushMsgHolder per row that matches belongType, in whatever order the query
     * yields, since there is no ORDER BY. For example, type 2 binds "2" to the placeholder. A type
     * with no rows gives an empty list, not null.
     */
    public List<PushMsgHolder> queryByType(int type) {

        synchronized (DBHelper.getInstance()) {
            List<PushMsgHolder> models = new ArrayList<>();
            String sql = "SELECT * FROM pushmsgholder where belongType =?";
            String[] args = new String[]{String.valueOf(type)};
            if (type == -1) {
                // -1 selects every message; the query then has no placeholder to bind
                sql = "SELECT * FROM pushmsgholder";
                args = null;
            }
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                PushMsgHolder model = new PushMsgHolder();
                // Every column named here must exist in the table, because getColumnIndex returns
                // -1 for an unknown name and the following get call then fails.
                model.setMessageId(cursor.getInt(cursor.getColumnIndex("id")));
                model.setOriginalMsg(cursor.getString(cursor.getColumnIndex("originalMsg")));
                model.setParseMsg(cursor.getString(cursor.getColumnIndex("parseMsg")));
                // Any stored value other than 1 reads as false, matching the 1 or 0 that insert
                // writes.
                model.setCloud(cursor.getInt(cursor.getColumnIndex("isCloud")) == 1);
                model.setBelong(cursor.getInt(cursor.getColumnIndex("isBelong")) == 1);
                model.setBelongType(cursor.getInt(cursor.getColumnIndex("belongType")));
                model.setDevName(cursor.getString(cursor.getColumnIndex("strDevName")));
                model.setUid(cursor.getString(cursor.getColumnIndex("strUID")));
                model.setChnNum(cursor.getString(cursor.getColumnIndex("strChnNum")));
                model.setAlarmType(cursor.getString(cursor.getColumnIndex("strAlarmType")));
                model.setDateTime(cursor.getString(cursor.getColumnIndex("strDateTime")));
                model.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
                model.setMeans(cursor.getString(cursor.getColumnIndex("means")));
                model.setAreaNo(cursor.getInt(cursor.getColumnIndex("areaNo")));
                model.setZoneNo(cursor.getInt(cursor.getColumnIndex("zoneNo")));
                model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                model.setCallId(cursor.getString(cursor.getColumnIndex("callID")));
                model.setSenseMethod(cursor.getString(cursor.getColumnIndex("senseMethod")));
                model.setSolarDesc(cursor.getString(cursor.getColumnIndex("solarDesc")));
                model.setSolarName(cursor.getString(cursor.getColumnIndex("solarName")));
                model.setSolarDeviceId(cursor.getString(cursor.getColumnIndex("solarDeviceId")));
                model.setPartName(cursor.getString(cursor.getColumnIndex("part_name")));
                model.setAlarmBoxIndex(cursor.getString(cursor.getColumnIndex("alarmBoxIndex")));
                model.setAlarmIndex(cursor.getString(cursor.getColumnIndex("alarmIndex")));
                model.setSupportPass(cursor.getInt(cursor.getColumnIndex("supportPass")) == 1);
                model.setLockNum(cursor.getInt(cursor.getColumnIndex("lockNum")));
                model.setTcpPort(cursor.getInt(cursor.getColumnIndex("tcpPort")));
                model.setEncryptedStream(cursor.getInt(cursor.getColumnIndex("isEncryptedStream")) == 1);
                model.setDataBaseName(cursor.getString(cursor.getColumnIndex("databaseName")));
                model.setSimilarity(cursor.getInt(cursor.getColumnIndex("similarity")));
                model.setCandPath(cursor.getString(cursor.getColumnIndex("canPath")));
                model.setObjPath(cursor.getString(cursor.getColumnIndex("objPath")));
                model.setName(cursor.getString(cursor.getColumnIndex("name")));
                model.setChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
                model.setOriPath(cursor.getString(cursor.getColumnIndex("oriPath")));
                model.setSmallImage(cursor.getString(cursor.getColumnIndex("smallImage")));
                model.setBigImage(cursor.getString(cursor.getColumnIndex("bigImage")));
                model.setObjectType(cursor.getString(cursor.getColumnIndex("objectType")));
                model.setValue(cursor.getString(cursor.getColumnIndex("value")));
                model.setMode(cursor.getString(cursor.getColumnIndex("mode")));
                model.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                model.setGlasses(cursor.getString(cursor.getColumnIndex("glasses")));
                model.setSmile(cursor.getString(cursor.getColumnIndex("smile")));
                model.setMask(cursor.getString(cursor.getColumnIndex("mask")));
                model.setBeard(cursor.getString(cursor.getColumnIndex("beard")));
                model.setAge(cursor.getString(cursor.getColumnIndex("age")));
                model.setCandidates(cursor.getString(cursor.getColumnIndex("candidates")));
                // The label comes back from the alarmType column, the reverse of the mapping in
                // insert.
                model.setAlarmTypeLabel(cursor.getString(cursor.getColumnIndex("alarmType")));
                model.setMsgRead(cursor.getInt(cursor.getColumnIndex("msgRead")) == 1);
                model.setCallAnswered(cursor.getInt(cursor.getColumnIndex("callAnswered")) == 1);

                models.add(model);
            }
            if (cursor != null) {
                cursor.close();
            }
            return models;
        }
    }

    /**
     * Returns the id of the last row the query yields for this parsed text, or -1 when none
     * matches. If two rows share the text, say ids 4 and 9, the loop keeps whichever comes last,
     * which need not be the larger id.
     */
    public int getIdByParseMsg(String parseMsg) {
        synchronized (DBHelper.getInstance()) {
            int id = -1;
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT id FROM pushmsgholder where parseMsg = ?", new String[]{parseMsg});
            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            if (cursor != null) {
                cursor.close();
            }
            return id;
        }
    }

    /**
     * Sets msgRead to 1 on the row with this id. An id that matches no row changes nothing.
     */
    public void markRead(int id) {
        synchronized (DBHelper.getInstance()) {
            ContentValues values = new ContentValues();
            values.put("msgRead", 1);
            DBHelper.getInstance().getDatabase().update("pushmsgholder", values, "id=?", new String[]{String.valueOf(id)});
        }
    }

    public void deleteById(int id) {
        synchronized (DBHelper.getInstance()) {
            DBHelper.getInstance().getDatabase().delete("pushmsgholder", "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Removes all messages of one belongType; unlike queryByType, -1 here matches only rows stored
     * with belongType -1.
     */
    public void deleteByBelongType(int belongType) {
        synchronized (DBHelper.getInstance()) {
            DBHelper.getInstance().getDatabase().delete("pushmsgholder", "belongType = ?", new String[]{String.valueOf(belongType)});
        }
    }

    /**
     * An empty where clause adds no WHERE condition, so every row is removed.
     */
    public void deleteAll() {
        synchronized (DBHelper.getInstance()) {
            DBHelper.getInstance().getDatabase().delete("pushmsgholder", "", new String[]{});
        }
    }

    public void deleteByDeviceId(int deviceId) {
        synchronized (DBHelper.getInstance()) {
            DBHelper.getInstance().getDatabase().delete("pushmsgholder", "deviceId = ?", new String[]{String.valueOf(deviceId)});
        }
    }

    public void deleteByUid(String uid) {
        synchronized (DBHelper.getInstance()) {
            // String.valueOf turns a null uid into the text "null", so a null argument deletes
            // only rows whose strUID is that literal text.
            DBHelper.getInstance().getDatabase().delete("pushmsgholder", "strUID = ?", new String[]{String.valueOf(uid)});
        }
    }

    /**
     * Converts a holder into a Messages object without touching the database, so it takes no lock.
     * msgRead becomes the checked flag. The channel number must be a decimal integer string: "03"
     * becomes 3, while null or "A1" makes Integer.valueOf throw.
     */
    public Messages toMessage(PushMsgHolder pushMsgHolder, String deviceSn) {
        Messages messages = new Messages();
        messages.setId(pushMsgHolder.getMessageId());
        messages.setDeviceSN(deviceSn);
        messages.setDeviceName(pushMsgHolder.getDevName());
        messages.setUid(pushMsgHolder.getUid());
        messages.setChannelNum(Integer.valueOf(pushMsgHolder.getChnNum()));
        messages.setAlarmType(pushMsgHolder.getAlarmType());
        messages.setAlarmTime(pushMsgHolder.getDateTime());
        messages.setChecked(pushMsgHolder.isMsgRead());
        messages.setMeans(pushMsgHolder.getMeans());
        messages.setAreaNo(pushMsgHolder.getAreaNo());
        messages.setZoneNo(pushMsgHolder.getZoneNo());
        return messages;
    }

    /**
     * Returns the number of rows. If the query throws, the error is printed and 0 is returned, and
     * the finally block closes the cursor on both paths.
     */
    public int getCount() {
        synchronized (DBHelper.getInstance()) {
            Cursor cursor = null;
            int count = 0;
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT COUNT(*) FROM pushmsgholder", null);
                // COUNT(*) yields exactly one row, so moveToFirst is only false if the cursor has
                // no rows at all.
                if (cursor.moveToFirst()) {
                    // 默认为第一列
                    count = cursor.getInt(0);
                }
                return count;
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

    /**
     * Deletes the row with the smallest id; with ids 3, 7 and 12 it removes 3. On an empty table
     * min(ID) is NULL, so nothing matches and nothing is deleted.
     */
    public void deleteOldest() {
        synchronized (DBHelper.getInstance()) {
            DBHelper.getInstance().getDatabase().execSQL("DELETE FROM pushmsgholder WHERE ID = (select min(ID) from pushmsgholder)" +
                    "");
        }
    }

    /**
     * The count query returns a single row, so the loop body runs once and the break only ends it
     * early. The result is true when at least one row has msgRead set to 1.
     */
    public boolean hasReadMessages() {
        synchronized (DBHelper.getInstance()) {
            boolean hasData = false;
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT count(*) FROM pushmsgholder WHERE msgRead = ?", new String[]{String.valueOf(1)});
            while (cursor.moveToNext()) {
                int size = cursor.getInt(0);
                if (size > 0) {
                    hasData = true;
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return hasData;
        }
    }

    /**
     * True when at least one message has not been opened yet (msgRead 0); the splash shows the
     * unread mark from it.
     */
    public boolean hasUnread() {
        synchronized (DBHelper.getInstance()) {
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT count(*) FROM pushmsgholder WHERE msgRead = ?", new String[]{String.valueOf(0)});
            // The moveToFirst check keeps getInt from running on a cursor with no row.
            boolean unread = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
            return unread;
        }
    }

    /**
     * Same single-row count pattern as hasReadMessages, but true when at least one row has
     * belongType 2.
     */
    public boolean hasBelongTypeTwo() {
        synchronized (DBHelper.getInstance()) {
            boolean hasData = false;
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT count(*) FROM pushmsgholder WHERE belongType = ?", new String[]{String.valueOf(2)});
            while (cursor.moveToNext()) {
                int size = cursor.getInt(0);
                if (size > 0) {
                    hasData = true;
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return hasData;
        }
    }
}

/*
 * Persists alarm messages of devices behind an accessory gateway and keeps an alarmQueryFlag on
 * each stored row; the code here writes flags 2 and 3 and reads rows flagged 1, 2 or 3.
 * saveAlarmMessages inserts a batch and then flags the newest row of the first message's day.
 * getAlarmMessages uses getLatestQueried and getFirstByQueryFlag to decide which stored rows of a
 * time window to return, matching its deviceId argument to accessoryGatewayId and its channelId
 * argument to alarmDeviceId. Time filters compare alarmTimeStr as text, which sorts like time
 * because values use the fixed-width yyyy-MM-dd HH:mm:ss pattern.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApAlarmMessageDao extends BaseDao<ApAlarmMessage> {

    public ApAlarmMessageDao(Context context) {
        super(context);
    }

    @Override
    public Dao<ApAlarmMessage, Integer> getDao() throws SQLException {
        return openHelper.getDao(ApAlarmMessage.class);
    }

    /**保存消息记录，并更新当天最新一条记录的查询标记*/
    public boolean saveAlarmMessages(List<ApAlarmMessage> messages) {
        // Null or empty input returns true before any database work, which also keeps
        // messages.get(0) below from running on an empty list.
        if(messages == null || messages.isEmpty()) {
            return true;//为空不需要存
        }

        // Inserting first lets the day query below see the new rows; a failed insert does not stop
        // the loop.
        for(ApAlarmMessage message : messages) {
            insertAlarmMessage(message);
        }

        //更新查找范围标记
        ApAlarmMessage message = messages.get(0);
        Calendar calendar = Calendar.getInstance();
        Date date = DateUtils.parseDate(message.getAlarmTimeStr(), "yyyy-MM-dd HH:mm:ss");
        calendar.setTime(date);
        // Milliseconds are left untouched, which does not matter because the formatted pattern
        // stops at seconds.
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        date = calendar.getTime();
        String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        // Reuses the calendar already moved to that day, so only the clock part changes.
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        date = calendar.getTime();
        String dateEnd = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        // Results come back newest first, so index 0 is the latest row of that day for this
        // gateway and device.
        List<ApAlarmMessage> alarmMessages = queryAlarmMessagesInRange(message.getAccessoryGatewayId(),
                message.getAlarmDeviceId(), dateStr, dateEnd);
        if(alarmMessages!= null && !alarmMessages.isEmpty()) {//大于0
            // A day with exactly one stored row gets flag 3, and any larger count flags only its
            // newest row with 2; for example, three rows on that day leave the newest at 2 and the
            // other two unchanged.
            if(alarmMessages.size() == 1) {
                alarmMessages.get(0).setQueryFlag(3);
            } else {
                alarmMessages.get(0).setQueryFlag(2);
            }
            //如果找到了查询过记录，则更新其中最新的一条记录的查询标记
            updateQueryFlag(alarmMessages.get(0).getAlarmMessageId(), alarmMessages.get(0).getQueryFlag());
        }

        return true;
    }
    /**
     * Returns false only when create reports -1.
     */
    private boolean insertAlarmMessage(ApAlarmMessage message) {
        int result = -1;
        try {
            result = create(message);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result == -1?false:true;
    }
    public void markRead(long alarmMessageId) {
        try {
            UpdateBuilder<ApAlarmMessage, Integer> ub = getDao().updateBuilder();
            Where<ApAlarmMessage, Integer> where = ub.where();
            where.eq("alarmMessageId", alarmMessageId);
            // Stores the enum's ordinal, so the stored value follows the declaration order of
            // ReadType.
            ub.updateColumnValue("checked", UniMessageInfo.ReadType.Readed.ordinal());
            // Updates every row with this alarmMessageId and does nothing if none exists.
            ub.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * Returns the first row with this alarmMessageId, or null when none is found or the query
     * fails.
     */
    public ApAlarmMessage getByAlarmMessageId(long alarmMessageId) {
        try {
            QueryBuilder<ApAlarmMessage, Integer> db1 = getDao().queryBuilder();
            Where<ApAlarmMessage, Integer> where = db1.where();
            where.eq("alarmMessageId", alarmMessageId);
            List<ApAlarmMessage> alarmMessages = db1.query();
            if (alarmMessages != null && alarmMessages.size() > 0) {
                return alarmMessages.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**查询本地时间段内的消息记录*/
    public List<ApAlarmMessage> getAlarmMessages(String deviceId, String channelId,
                                                  String dateBegin, String dateEnd) {
        List<ApAlarmMessage> alarmMessages = new ArrayList<>();

        try {
            //首先查找本地(数据库)同一(deviceID,channelID)最后查询过的记录
            ApAlarmMessage latestQueried = getLatestQueried(deviceId, channelId, dateBegin, dateEnd);
            if(latestQueried != null) {
                // With flag 3, only that row is returned and the rest of the window is not read.
                if(latestQueried.getQueryFlag() == 3) {
                    alarmMessages.add(latestQueried);
                } else{
                    // Newest row in the window still at flag 1; when one exists, it becomes the
                    // lower time bound of the returned range.
                    ApAlarmMessage lastUnqueried = getFirstByQueryFlag(deviceId, channelId, dateBegin, dateEnd, 1);
                    QueryBuilder<ApAlarmMessage, Integer> db1 = getDao().queryBuilder();
                    Where<ApAlarmMessage, Integer> where = db1.where();
                    // Example: a latest flagged row at 12:00 and a newest flag-1 row at 09:00 give
                    // every row from 09:00 to 12:00 inclusive. Without a flag-1 row, the whole
                    // window from dateBegin to dateEnd is returned.
                    if(lastUnqueried != null) {
                        where.eq("accessoryGatewayId", deviceId).and().eq("alarmDeviceId", channelId).and()
                                .le("alarmTimeStr", latestQueried.getAlarmTimeStr()).and().ge("alarmTimeStr", lastUnqueried.getAlarmTimeStr());
                    } else {
                        where.eq("accessoryGatewayId", deviceId).and().eq("alarmDeviceId", channelId).and()
                                .le("alarmTimeStr", dateEnd).and().ge("alarmTimeStr", dateBegin);
                    }

                    db1.orderBy("alarmTimeStr", false);//false为降序
                    // Newest first; if anything throws before this assignment, the initial empty
                    // list is what gets returned.
                    alarmMessages = db1.query();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return alarmMessages;
    }
    /**
     * Finds the newest row with the given flag for this gateway and device inside the window, or
     * null when none matches or the query fails.
     */
    private ApAlarmMessage getFirstByQueryFlag(String deviceId, String channelId,
                                                 String dateBegin, String dateEnd, int flag) {
        try {
            QueryBuilder<ApAlarmMessage, Integer> db1 = getDao().queryBuilder();
            Where<ApAlarmMessage, Integer> where = db1.where();
            where.eq("alarmDeviceId", channelId).and().eq("accessoryGatewayId", deviceId).and()
                    .eq("alarmQueryFlag", flag).and().ge("alarmTimeStr", dateBegin).and().le("alarmTimeStr", dateEnd);
            db1.orderBy("alarmTimeStr", false);//false为降序
            db1.limit(1L);
            List<ApAlarmMessage> alarmMessages = db1.query();
            if (alarmMessages != null && alarmMessages.size() > 0) {
                return alarmMessages.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    /**
     * Returns the newest row in the window whose flag is 2 or 3, or null. Both OR branches repeat
     * the same gateway, device and time filters, so only the flag differs between them.
     */
    public ApAlarmMessage getLatestQueried(String deviceId, String channelId, String dateBegin, String dateEnd) {
        try {
            QueryBuilder<ApAlarmMessage, Integer> db1 = getDao().queryBuilder();
            Where<ApAlarmMessage, Integer> where = db1.where();
            where.or(where.and(where.eq("alarmQueryFlag", 2),
                    where.eq("accessoryGatewayId", deviceId),
                    where.eq("alarmDeviceId", channelId),
                    where.ge("alarmTimeStr", dateBegin),
                    where.le("alarmTimeStr", dateEnd)),
                    where.and(where.eq("alarmQueryFlag", 3),
                            where.eq("accessoryGatewayId", deviceId),
                            where.eq("alarmDeviceId", channelId),
                            where.ge("alarmTimeStr", dateBegin),
                            where.le("alarmTimeStr", dateEnd)));
            db1.orderBy("alarmTimeStr", false);//false为降序
            // Descending time order with a limit of one yields the single newest match.
            db1.limit(1L);
            List<ApAlarmMessage> alarmMessages = db1.query();
            if (alarmMessages != null && alarmMessages.size() > 0) {
                return alarmMessages.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    /**
     * Sets alarmQueryFlag on the rows with this alarmMessageId; errors are printed and the method
     * returns true in either case.
     */
    public boolean updateQueryFlag(long alarmMessageId, int flag) {
        try {
            UpdateBuilder<ApAlarmMessage, Integer> ub = getDao().updateBuilder();
            Where<ApAlarmMessage, Integer> where = ub.where();
            where.eq("alarmMessageId", alarmMessageId);
            ub.updateColumnValue("alarmQueryFlag", flag);
            ub.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }
    /**
     * Lists rows for one gateway and device in an inclusive time range, newest first, and returns
     * null if the query throws, which saveAlarmMessages checks before indexing.
     */
    private List<ApAlarmMessage> queryAlarmMessagesInRange(String accessoryGatewayId,
                                                            String deviceID, String startDatetime, String endDatetime) {
        List<ApAlarmMessage> messagesInRange = null;
        try {
            QueryBuilder<ApAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
            Where<ApAlarmMessage, Integer> where = queryBuilder.where();
            where.eq("alarmDeviceId", deviceID)
                    .and().eq("accessoryGatewayId", accessoryGatewayId).and().ge("alarmTimeStr", startDatetime)
                    .and().le("alarmTimeStr", endDatetime);
            queryBuilder.orderBy("alarmTimeStr", false);
            messagesInRange = queryBuilder.query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return messagesInRange;
    }

    //删除某一设备通道的所有消息
    public boolean deleteByGatewayDevice(String gatewayId, String deviceId) {
        boolean result = true;
        try {
            DeleteBuilder<ApAlarmMessage, Integer> db = getDao().deleteBuilder();
            Where<ApAlarmMessage, Integer> where = db.where();
            where.eq("accessoryGatewayId", gatewayId).and().eq("alarmDeviceId", deviceId);
            // The deleted-row count is not read, so true only means no SQLException occurred.
            db.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }
        return result;
    }

    //删除某一设备通道的某一条报警消息
    public boolean deleteByGatewayDeviceMessage(String gatewayId, String deviceId, long messageId) {
        boolean result = true;
        try {
            DeleteBuilder<ApAlarmMessage, Integer> db = getDao().deleteBuilder();
            Where<ApAlarmMessage, Integer> where = db.where();
            where.eq("accessoryGatewayId", gatewayId).and().eq("alarmDeviceId", deviceId).and().eq("alarmMessageId", messageId);
            db.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }
        return result;
    }

    //删除某一时间段内通道的所有消息
    public void deleteInTimeRange(String gatewayId, String deviceId, String dateStart, String dateEnd) {
        try {
            DeleteBuilder<ApAlarmMessage, Integer> db = getDao().deleteBuilder();
            Where<ApAlarmMessage, Integer> where = db.where();
            where.eq("accessoryGatewayId", gatewayId).and().eq("alarmDeviceId", deviceId).and().ge("alarmTimeStr", dateStart).and().le("alarmTimeStr", dateEnd);
            db.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}

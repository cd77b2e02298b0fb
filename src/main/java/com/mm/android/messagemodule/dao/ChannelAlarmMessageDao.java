/*
 * Persists alarm messages per device channel and keeps an alarmQueryFlag on each stored row.
 * saveAlarmMessages inserts a batch and then flags the newest row of the first message's day.
 * getAlarmMessages reads the newest flagged row through getLatestQueried and getFirstByQueryFlag
 * to choose which rows of a time window to return. Rows are keyed by alarmDeviceId and
 * alarmChannelId, with the channel id compared as a string, and time filters compare alarmTimeStr
 * as text, which sorts like time because of the fixed-width yyyy-MM-dd HH:mm:ss pattern. SQL
 * errors are printed rather than thrown.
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
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChannelAlarmMessageDao extends BaseDao<ChannelAlarmMessage> {

    public ChannelAlarmMessageDao(Context context) {
        super(context);
    }

    @Override
    public Dao<ChannelAlarmMessage, Integer> getDao() throws SQLException {
        return openHelper.getDao(ChannelAlarmMessage.class);
    }

    /**
     * Reports success unless create returns -1; create already absorbs SQLException.
     */
    private boolean insertAlarmMessage(ChannelAlarmMessage message) {
        int result = -1;
        try {
            result = create(message);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result == -1?false:true;
    }
    public boolean saveAlarmMessages(List<ChannelAlarmMessage> messages) {
        if(messages == null || messages.isEmpty()) {
            // Null or empty input stores nothing and counts as success, which also protects
            // messages.get(0) below.
            return true;//为空不需要存
        }

        for(ChannelAlarmMessage message : messages) {
            // Inserting before the day query lets the new rows take part in the flagging below; a
            // failed insert does not stop the loop.
            insertAlarmMessage(message);
        }

        //更新查找范围标记
        ChannelAlarmMessage message = messages.get(0);
        Calendar calendar = Calendar.getInstance();
        Date date = DateUtils.parseDate(message.getAlarmTimeStr(), "yyyy-MM-dd HH:mm:ss");
        calendar.setTime(date);
        // Only the fields down to seconds are reset; any leftover milliseconds vanish once
        // formatted.
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        date = calendar.getTime();
        String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        date = calendar.getTime();
        String dateEnd = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        // The channel id is converted to a string to match the String parameter used for the
        // alarmChannelId filter.
        List<ChannelAlarmMessage> alarmMessages = queryAlarmMessagesInRange(message.getAlarmDeviceId(),
                String.valueOf(message.getAlarmChannelId()), dateStr, dateEnd);
        // The list is newest first, so index 0 is the latest row that day for this device and
        // channel.
        if(alarmMessages!= null && !alarmMessages.isEmpty()) {//大于0
            // One row on that day is flagged 3; two or more flag only the newest with 2, so four
            // rows leave three of them untouched.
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
    public void markRead(long alarmMessageId) {
        try {
            UpdateBuilder<ChannelAlarmMessage, Integer> ub = getDao().updateBuilder();
            Where<ChannelAlarmMessage, Integer> where = ub.where();
            where.eq("alarmMessageId", alarmMessageId);
            // The ordinal is stored, so reordering ReadType changes which value marks a row as
            // read.
            ub.updateColumnValue("checked", UniMessageInfo.ReadType.Readed.ordinal());
            ub.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * Returns the first row with this alarmMessageId, or null when none exists or the query fails.
     */
    public ChannelAlarmMessage getByAlarmMessageId(long alarmMessageId) {
        try {
            QueryBuilder<ChannelAlarmMessage, Integer> db1 = getDao().queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = db1.where();
            where.eq("alarmMessageId", alarmMessageId);
            List<ChannelAlarmMessage> alarmMessages = db1.query();
            if (alarmMessages != null && alarmMessages.size() > 0) {
                return alarmMessages.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**查询本地时间段内的消息记录*/
    public List<ChannelAlarmMessage> getAlarmMessages(String deviceId, String channelId,
                                                             String dateBegin, String dateEnd) {
        List<ChannelAlarmMessage> alarmMessages = new ArrayList<>();

        try {
            //首先查找本地(数据库)同一(deviceID,channelID)最后查询过的记录
            ChannelAlarmMessage latestQueried = getLatestQueried(deviceId, channelId, dateBegin, dateEnd);
            if(latestQueried != null) {
                // With flag 3, the result is that single row.
                if(latestQueried.getQueryFlag() == 3) {
                    alarmMessages.add(latestQueried);
                } else {
                    // Newest flag-1 row in the window; when found, it sets the lower bound of the
                    // returned range.
                    ChannelAlarmMessage lastUnqueried = getFirstByQueryFlag(deviceId, channelId, dateBegin, dateEnd, 1);
                    QueryBuilder<ChannelAlarmMessage, Integer> db1 = getDao().queryBuilder();
                    Where<ChannelAlarmMessage, Integer> where = db1.where();
                    // For example, a latest flagged row at 18:00 and a newest flag-1 row at 15:00
                    // return every row from 15:00 through 18:00. Without a flag-1 row, the full
                    // window is returned.
                    if(lastUnqueried != null) {
                        where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId).and()
                                .le("alarmTimeStr", latestQueried.getAlarmTimeStr()).and().ge("alarmTimeStr", lastUnqueried.getAlarmTimeStr());
                    } else {
                        where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId).and()
                                .le("alarmTimeStr", dateEnd).and().ge("alarmTimeStr", dateBegin);
                    }

                    db1.orderBy("alarmTimeStr", false);//false为降序
                    // Newest first; if an exception occurs before this assignment, the initial
                    // empty list is returned.
                    alarmMessages = db1.query();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return alarmMessages;
    }
    /**
     * Newest row with the given flag for this device and channel inside the window; null when none
     * matches or on error.
     */
    private ChannelAlarmMessage getFirstByQueryFlag(String deviceId, String channelId,
                                                           String dateBegin, String dateEnd, int flag) {
        try {
            QueryBuilder<ChannelAlarmMessage, Integer> db1 = getDao().queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = db1.where();
            where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId).and()
                    .eq("alarmQueryFlag", flag).and().ge("alarmTimeStr", dateBegin).and().le("alarmTimeStr", dateEnd);

            db1.orderBy("alarmTimeStr", false);//false为降序
            db1.limit(1L);
            List<ChannelAlarmMessage> alarmMessages = db1.query();
            if (alarmMessages != null && alarmMessages.size() > 0) {
                return alarmMessages.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    /**
     * Returns the newest row in the window flagged 2 or 3, or null. The two OR branches share the
     * device, channel and time filters and differ only in the flag.
     */
    public ChannelAlarmMessage getLatestQueried(String deviceId, String channelId, String dateBegin, String dateEnd) {
        try {
            QueryBuilder<ChannelAlarmMessage, Integer> db1 = getDao().queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = db1.where();
            where.or(where.and(where.eq("alarmQueryFlag", 2),
                            where.eq("alarmDeviceId", deviceId),
                            where.eq("alarmChannelId", channelId),
                            where.ge("alarmTimeStr", dateBegin),
                            where.le("alarmTimeStr", dateEnd)),
                    where.and(where.eq("alarmQueryFlag", 3),
                            where.eq("alarmDeviceId", deviceId),
                            where.eq("alarmChannelId", channelId),
                            where.ge("alarmTimeStr", dateBegin),
                            where.le("alarmTimeStr", dateEnd)));
            db1.orderBy("alarmTimeStr", false);//false为降序
            // Descending time order and a limit of one pick the single newest match.
            db1.limit(1L);
            List<ChannelAlarmMessage> alarmMessages = db1.query();
            if (alarmMessages != null && alarmMessages.size() > 0) {
                return alarmMessages.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    //删除某一设备通道的所有消息
    public boolean deleteByDeviceChannel(String deviceId, String channelId) {
        boolean result = true;
        try {
            DeleteBuilder<ChannelAlarmMessage, Integer> db = getDao().deleteBuilder();
            Where<ChannelAlarmMessage, Integer> where = db.where();
            where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId);
            db.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }
        return result;
    }

    //删除某一设备通道的某一条报警消息
    public boolean deleteByDeviceChannelMessage(String deviceId, String channelId, long messageId) {
        boolean result = true;
        try {
            DeleteBuilder<ChannelAlarmMessage, Integer> db = getDao().deleteBuilder();
            Where<ChannelAlarmMessage, Integer> where = db.where();
            where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId).and().eq("alarmMessageId", messageId);
            db.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }
        return result;
    }

    /**
     * Sets alarmQueryFlag on the rows with this alarmMessageId; errors are printed and true is
     * returned either way.
     */
    public boolean updateQueryFlag(long alarmMessageId, int flag) {
        try {
            UpdateBuilder<ChannelAlarmMessage, Integer> ub = getDao().updateBuilder();
            Where<ChannelAlarmMessage, Integer> where = ub.where();
            where.eq("alarmMessageId", alarmMessageId);
            ub.updateColumnValue("alarmQueryFlag", flag);
            ub.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    //删除某一时间段内通道的所有消息
    public void deleteInTimeRange(String deviceId, String channelId, String dateStart, String dateEnd) {
        try {
            DeleteBuilder<ChannelAlarmMessage, Integer> db = getDao().deleteBuilder();
            Where<ChannelAlarmMessage, Integer> where = db.where();
            where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId).and().ge("alarmTimeStr", dateStart).and().le("alarmTimeStr", dateEnd);
            db.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Null on error; saveAlarmMessages and ChannelAlarmMessageManager.removeByKeys check for it.
     */
    List<ChannelAlarmMessage> queryAlarmMessagesInRange(String deviceID, String channelID,
                                                                String startDatetime, String endDatetime) {
        List<ChannelAlarmMessage> messagesInRange = null;
        try {
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = queryBuilder.where();
            where.eq("alarmDeviceId", deviceID)
                    .and().eq("alarmChannelId", channelID).and().ge("alarmTimeStr", startDatetime)
                    .and().le("alarmTimeStr", endDatetime);
            // Newest first, which saveAlarmMessages relies on when it takes index 0.
            queryBuilder.orderBy("alarmTimeStr", false);
            messagesInRange = queryBuilder.query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return messagesInRange;
    }

}

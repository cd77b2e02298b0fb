/*
 * Stores and reads the picture URLs attached to alarm messages, one AlarmPicURL row per URL.
 * savePicURLs splits a message's URL array into rows tagged with its message, device and channel
 * ids. getPicURLs reads them back for one message id, and the delete methods remove rows by
 * message or by device and channel. Each method works through the ORMLite Dao from getDao and
 * prints SQL errors instead of throwing them.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.AlarmPicURL;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AlarmPicURLDao extends BaseDao<AlarmPicURL> {

    public AlarmPicURLDao(Context context) {
        super(context);
    }

    @Override
    public Dao<AlarmPicURL, Integer> getDao() throws SQLException {
        return openHelper.getDao(AlarmPicURL.class);
    }

    /**根据AlarmMessageID获取对应的PicURL*/
    public List<String> getPicURLs(long alarmMessageID) {
        // Returned as is when the query fails, so callers get an empty list both when no rows
        // exist and when the database errors.
        List<String> urlList = new ArrayList<>();
        try {
            QueryBuilder<AlarmPicURL, Integer> builder = getDao().queryBuilder();
            Where<AlarmPicURL, Integer> where = builder.where();
            where.eq("alarmMessageId", alarmMessageID);
            // Ascending id returns the URLs in the order of their row ids.
            builder.orderBy("id", true);
            List<AlarmPicURL> picURLs = builder.query();
            for (AlarmPicURL picURL : picURLs ) {
                urlList.add(picURL.getPicURL());
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return urlList;
    }

    /**插入图片*/
    public boolean insertPicURL(AlarmPicURL picURL) {
        int result = -1;
        try {
            // create already swallows SQLException and returns -1, so the catch here only covers
            // other exceptions.
            result = create(picURL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // create yields -1 on failure, so any other row count counts as success.
        return result == -1?false:true;
    }

    /**从报警消息中提取SnapPicURL*/
    public boolean savePicURLs(UniAlarmMessageInfo smartMessage) {
        if(smartMessage == null) {
            return false;
        }
        String[] picURLs = smartMessage.getPicurlArray();
        // Rows are inserted one by one and insertPicURL's result is not read, so the returned
        // value depends only on smartMessage being non-null.
        for (String picURL : picURLs) {
            AlarmPicURL alarmPicURL = new AlarmPicURL();
            alarmPicURL.setAlarmMessageId(smartMessage.getId());
            alarmPicURL.setAlarmDeviceId(smartMessage.getDeviceId());
            // The message's child id is stored as the channel id, which deleteByDeviceChannel
            // later matches on.
            alarmPicURL.setAlarmChannelId(smartMessage.getChildId());
            alarmPicURL.setPicURL(picURL);
            insertPicURL(alarmPicURL);
        }
        return true;
    }

    //删除某一报警消息对应的DateTime截图
    public boolean deleteByAlarmMessageId(long alarmMessageId) {
        boolean result = true;
        try {
            DeleteBuilder<AlarmPicURL, Integer> db = getDao().deleteBuilder();
            Where<AlarmPicURL, Integer> where = db.where();
            where.eq("alarmMessageId", alarmMessageId);
            // The deleted-row count is not read, so true only means the statement ran without a
            // SQLException, even if no row matched.
            db.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }
        return result;
    }

    //删除某一设备通道的所有对应的DateTime截图
    public boolean deleteByDeviceChannel(String alarmDeviceId, String alarmChannelId) {
        boolean result = true;
        try {
            DeleteBuilder<AlarmPicURL, Integer> db = getDao().deleteBuilder();
            Where<AlarmPicURL, Integer> where = db.where();
            where.eq("alarmDeviceId", alarmDeviceId).and().eq("alarmChannelId", alarmChannelId);
            db.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }
        return result;
    }

}

package com.mm.android.messagemodule.dao;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;
import com.mm.android.mobilecommon.listcache.AbstractListRepository;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChannelLatestMessageManager extends AbstractListRepository<ChannelLatestMessage, UniChannelLatestMessageInfo> {
    ChannelLatestMessageDao latestDao;

    public static ChannelLatestMessageManager getInstance() {
        if (instance == null) {
            synchronized (ChannelLatestMessageManager.class) {
                if (instance == null) {
                    instance = new ChannelLatestMessageManager(ProviderLocator.getAppProvider().getAppContext());
                }
            }
        }
        return instance;
    }

    public void releaseInstance() {
        instance = null;
    }

    private static volatile ChannelLatestMessageManager instance;

    private ChannelLatestMessageManager(Context context) {
        latestDao = new ChannelLatestMessageDao(context);
    }

    @Override
    public List<ChannelLatestMessage> readCache() {
        List<ChannelLatestMessage> messages = latestDao.queryAll();
        for (ChannelLatestMessage message : messages) {
            if (!ProviderLocator.getDeviceCacheProvider().isChildExist(message.getUUID())) {
                removeByUuid(message.getUUID());
            }
        }
        return latestDao.queryAll();
    }

    @Override
    public void writeCache(List<ChannelLatestMessage> items) {
        for (ChannelLatestMessage item : items) {
            latestDao.saveOrUpdate(item);
        }
    }

    @Override
    public void clearCache() {
        latestDao.clearTable(ChannelLatestMessage.class);
    }

    public void removeByInfo(UniChannelLatestMessageInfo latestMessage) {
        try {
            DeleteBuilder<ChannelLatestMessage, Integer> deleteBuilder = latestDao.getDao().deleteBuilder();
            Where<ChannelLatestMessage, Integer> where = deleteBuilder.where();
            where.eq("deviceSn", latestMessage.getDeviceId()).and().eq("childType", latestMessage.getChildType()).and().eq("childId", latestMessage.getChildId());
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void removeByUuid(String uuid) {
        String[] temp = uuid.split("\\$");
        if (temp.length < 3) {
            return;
        }
        try {
            DeleteBuilder<ChannelLatestMessage, Integer> deleteBuilder = latestDao.getDao().deleteBuilder();
            Where<ChannelLatestMessage, Integer> where = deleteBuilder.where();
            //UUID="deviceSN + "$" + channelId + "$" + type"
            where.eq("deviceSn", temp[0]).and().eq("childType", Integer.parseInt(temp[2])).and().eq("childId", temp[1]);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void markRead(String uuid) {
        String[] temp = uuid.split("\\$");
        if (temp.length < 3) {
            return;
        }
        try {
            UpdateBuilder<ChannelLatestMessage, Integer> updateBuilder = latestDao.getDao().updateBuilder();
            Where<ChannelLatestMessage, Integer> where = updateBuilder.where();
            where.eq("deviceSn", temp[0]).and().eq("childType", Integer.parseInt(temp[2])).and().eq("childId", temp[1]);
            updateBuilder.updateColumnValue("unReadCount", 0);
            updateBuilder.update();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setUnReadCount(String uuid, int count) {
        String[] temp = uuid.split("\\$");
        if (temp.length < 3) {
            return;
        }
        try {
            UpdateBuilder<ChannelLatestMessage, Integer> updateBuilder = latestDao.getDao().updateBuilder();
            Where<ChannelLatestMessage, Integer> where = updateBuilder.where();
            where.eq("deviceSn", temp[0]).and().eq("childType", Integer.parseInt(temp[2])).and().eq("childId", temp[1]);
            updateBuilder.updateColumnValue("unReadCount", count);
            updateBuilder.update();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public int findIdByUuid(String uuid) {
        String[] temp = uuid.split("\\$");
        if (temp.length < 3) {
            return -1;
        }
        try {
            QueryBuilder<ChannelLatestMessage, Integer> queryBuilder = latestDao.getDao().queryBuilder();
            Where<ChannelLatestMessage, Integer> where = queryBuilder.where();
            //UUID="deviceSN + "$" + channelId + "$" + type"
            where.eq("deviceSn", temp[0]).and().eq("childType", Integer.parseInt(temp[2])).and().eq("childId", temp[1]);
            List<ChannelLatestMessage> list = queryBuilder.query();
            if (list != null && list.size() > 0) {
                return list.get(0).getId();
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return -1;
    }

    @Override
    public List<UniChannelLatestMessageInfo> transform(List<ChannelLatestMessage> items) {
        List<UniChannelLatestMessageInfo> infos = new ArrayList<>();
        for (ChannelLatestMessage item : items) {
            UniChannelLatestMessageInfo info = new UniChannelLatestMessageInfo();
            info.setDeviceId(item.getDeviceId());
            info.setChildType(item.getChildType());
            info.setChildId(item.getChildId());
            info.setUnReadCount(item.getUnReadCount());
            info.setAlarmMessageType(item.getAlarmTypeStr());
            info.setName(item.getChildName());
            info.setApType(item.getApType());
            info.setThumbUrl(item.getThumbUrl());
            info.setTime(item.getTime());
            info.setTimeStr(item.getTimeStr());
            info.setRemark(item.getRemark());
            infos.add(info);
        }
        return infos;
    }

    @Override
    public List<ChannelLatestMessage> toCacheItems(List<UniChannelLatestMessageInfo> items) {
        List<ChannelLatestMessage> messages = new ArrayList<>();
        for (UniChannelLatestMessageInfo item : items) {
            ChannelLatestMessage message = new ChannelLatestMessage();
            if (findIdByUuid(item.getUuid()) != -1) {
                message.setId(findIdByUuid(item.getUuid()));
            }
            message.setDeviceId(item.getDeviceId());
            message.setChildType(item.getChildType());
            message.setChildId(item.getChildId());
            message.setUnReadCount(item.getUnReadCount());
            message.setAlarmTypeStr(item.getAlarmMessageType());
            message.setChildName(item.getName());
            message.setApType(item.getApType());
            message.setThumbUrl(item.getThumbUrl());
            message.setTime(item.getTime());
            message.setTimeStr(item.getTimeStr());
            message.setRemark(item.getRemark());
            messages.add(message);
        }
        return messages;
    }
}

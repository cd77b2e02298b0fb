package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.AlarmPicURL;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.listcache.AbstractListRepository;

import java.util.ArrayList;
import java.util.List;

public class ChannelAlarmMessageManager extends AbstractListRepository<ChannelAlarmMessage, UniAlarmMessageInfo> {
    private ChannelAlarmMessageDao channelDao;
    private AlarmPicURLDao picUrlDao;

    public static ChannelAlarmMessageManager getInstance() {
        if (instance == null) {
            synchronized (ChannelAlarmMessageManager.class) {
                if (instance == null) {
                    instance = new ChannelAlarmMessageManager(ProviderLocator.getAppProvider().getAppContext());
                }
            }
        }
        return instance;
    }

    public void releaseInstance() {
        instance = null;
    }

    private static volatile ChannelAlarmMessageManager instance;

    private ChannelAlarmMessageManager(Context context) {
        channelDao = new ChannelAlarmMessageDao(context);
        picUrlDao = new AlarmPicURLDao(context);
    }

    @Override
    public List<ChannelAlarmMessage> readCache() {
        List<ChannelAlarmMessage> messages = channelDao.queryAll();
        for (ChannelAlarmMessage message : messages) {
            message.setPicUrls(picUrlDao.getPicURLs(message.getAlarmMessageId()));
        }
        return messages;
    }

    @Override
    public void writeCache(List<ChannelAlarmMessage> items) {
        for (ChannelAlarmMessage item : items) {
            channelDao.saveOrUpdate(item);
            for (String url : item.getPicUrls()) {
                AlarmPicURL picURL = new AlarmPicURL();
                picURL.setAlarmMessageId(item.getAlarmMessageId());
                picURL.setAlarmDeviceId(item.getAlarmDeviceId());
                picURL.setAlarmChannelId(String.valueOf(item.getAlarmChannelId()));
                picURL.setPicURL(url);
                picUrlDao.insertPicURL(picURL);
            }
        }
    }

    @Override
    public void clearCache() {
        channelDao.clearTable(ChannelAlarmMessage.class);
        picUrlDao.clearTable(AlarmPicURL.class);
    }

    @Override
    public List<UniAlarmMessageInfo> transform(List<ChannelAlarmMessage> items) {
        List<UniAlarmMessageInfo> infos = new ArrayList();
        for (ChannelAlarmMessage item : items) {
            infos.add(toUniInfo(item));
        }
        return infos;
    }

    @Override
    public List<ChannelAlarmMessage> toCacheItems(List<UniAlarmMessageInfo> items) {
        List<ChannelAlarmMessage> messages = new ArrayList();
        for (UniAlarmMessageInfo item : items) {
            messages.add(toEntity(item));
        }
        return messages;
    }

    //region Transform

    private UniAlarmMessageInfo toUniInfo(ChannelAlarmMessage message) {
        if (message == null) {
            return null;
        }

        UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
        uniAlarmMessageInfo.setDeviceId(message.getAlarmDeviceId());
        uniAlarmMessageInfo.setChildId(String.valueOf(message.getAlarmChannelId()));
        uniAlarmMessageInfo.setId(message.getAlarmMessageId());
        uniAlarmMessageInfo.setTime(message.getAlarmTime());
        uniAlarmMessageInfo.setTimeStr(message.getAlarmTimeStr());
        uniAlarmMessageInfo.setAlarmMessageType(message.getAlarmTypeStr());
        uniAlarmMessageInfo.setReadType(message.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
        uniAlarmMessageInfo.setQueryFlag(message.getQueryFlag());
        uniAlarmMessageInfo.setThumbUrl(message.getAlarmThumb());
        uniAlarmMessageInfo.setToken(message.getAlarmId());
        uniAlarmMessageInfo.setRemark(message.getRemark());

        return uniAlarmMessageInfo;
    }

    private ChannelAlarmMessage toEntity(UniAlarmMessageInfo info) {
        if (info == null) {
            return null;
        }

        ChannelAlarmMessage message = new ChannelAlarmMessage();
        message.setAlarmDeviceId(info.getDeviceId());
        message.setAlarmChannelId(Integer.valueOf(info.getChildId()));
        message.setAlarmMessageId(info.getId());
        message.setAlarmTime(info.getTime());
        message.setAlarmTimeStr(info.getTimeStr());
        message.setAlarmTypeStr(info.getAlarmMessageType());
        message.setChecked(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
        message.setQueryFlag(info.getQueryFlag());
        message.setAlarmThumb(info.getThumbUrl());
        message.setAlarmId(info.getToken());
        message.setRemark(info.getRemark());

        return message;
    }

    //endregion

    public void saveAll(List<UniAlarmMessageInfo> alarms) {
        List<ChannelAlarmMessage> messages = toCacheItems(alarms);
        channelDao.saveAlarmMessages(messages);

        for (UniAlarmMessageInfo alarm : alarms) {
            picUrlDao.savePicURLs(alarm);
        }
    }

    public List<UniAlarmMessageInfo> findByKeys(String deviceSn, String channelId, String startTime, String endTime) {
        List<UniAlarmMessageInfo> infos = transform(channelDao.getAlarmMessages(deviceSn, channelId, startTime, endTime));
        for (UniAlarmMessageInfo info : infos) {
            info.setPicurlArray(picUrlDao.getPicURLs(info.getId()));
        }
        return infos;
    }

    public UniAlarmMessageInfo findOneByKeys(String deviceSn, String channelId, String startTime, String endTime) {
        UniAlarmMessageInfo alarmMessageInfo = toUniInfo(channelDao.getLatestQueried(deviceSn, channelId, startTime, endTime));
        if (alarmMessageInfo != null) {
            alarmMessageInfo.setPicurlArray(picUrlDao.getPicURLs(alarmMessageInfo.getId()));
        }
        return alarmMessageInfo;
    }

    public boolean updateQueryFlag(long alarmMessageId, int queryFlag) {
        return channelDao.updateQueryFlag(alarmMessageId, queryFlag);
    }

    public UniAlarmMessageInfo findById(long alarmMessageId) {
        UniAlarmMessageInfo alarmMessageInfo = toUniInfo(channelDao.getByAlarmMessageId(alarmMessageId));
        if (alarmMessageInfo != null) {
            alarmMessageInfo.setPicurlArray(picUrlDao.getPicURLs(alarmMessageId));
        }
        return alarmMessageInfo;
    }

    public void removeAll(List<UniAlarmMessageInfo> oldSelfMadeMessages) {
        for (UniAlarmMessageInfo message : oldSelfMadeMessages) {
            channelDao.deleteByDeviceChannelMessage(message.getDeviceId(), message.getChildId(), message.getId());
            picUrlDao.deleteByAlarmMessageId(message.getId());
        }
    }

    public boolean removeByDevice(String deviceSn, String channelId) {
        channelDao.deleteByDeviceChannel(deviceSn, channelId);
        picUrlDao.deleteByDeviceChannel(deviceSn, channelId);
        return true;
    }

    public void removeByKeys(String deviceSn, String channelId, String startTime, String endTime) {
        List<ChannelAlarmMessage> removed = channelDao.queryAlarmMessagesInRange(deviceSn, channelId, startTime, endTime);
        channelDao.deleteInTimeRange(deviceSn, channelId, startTime, endTime);
        if (removed == null) {
            return;
        }
        for (ChannelAlarmMessage message : removed) {
            if (channelDao.getByAlarmMessageId(message.getAlarmMessageId()) == null) {
                picUrlDao.deleteByAlarmMessageId(message.getAlarmMessageId());
            }
        }
    }

    public void markRead(List<Long> messageIds) {
        for (Long id : messageIds) {
            channelDao.markRead(id);
        }
    }
}

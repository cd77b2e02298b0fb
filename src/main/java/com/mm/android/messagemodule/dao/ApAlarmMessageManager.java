package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.listcache.AbstractListRepository;

import java.util.ArrayList;
import java.util.List;

public class ApAlarmMessageManager extends AbstractListRepository<ApAlarmMessage, UniAlarmMessageInfo> {
    private ApAlarmMessageDao alarmMessageDao;

    public static ApAlarmMessageManager getInstance() {
        if (instance == null) {
            synchronized (ApAlarmMessageManager.class) {
                if (instance == null) {
                    instance = new ApAlarmMessageManager(ProviderLocator.getAppProvider().getAppContext());
                }
            }
        }
        return instance;
    }

    public void releaseInstance() {
        instance = null;
    }

    private static volatile ApAlarmMessageManager instance;

    private ApAlarmMessageManager(Context context) {
        alarmMessageDao = new ApAlarmMessageDao(context);
    }

    @Override
    public List<ApAlarmMessage> readCache() {
        return alarmMessageDao.queryAll();
    }

    @Override
    public void writeCache(List<ApAlarmMessage> items) {
        for (ApAlarmMessage item : items) {
            alarmMessageDao.saveOrUpdate(item);
        }
    }

    @Override
    public void clearCache() {
        alarmMessageDao.clearTable(ApAlarmMessage.class);
    }

    @Override
    public List<UniAlarmMessageInfo> transform(List<ApAlarmMessage> items) {
        List<UniAlarmMessageInfo> infos = new ArrayList();
        for (ApAlarmMessage item : items) {
            infos.add(toUniInfo(item));
        }
        return infos;
    }

    @Override
    public List<ApAlarmMessage> toCacheItems(List<UniAlarmMessageInfo> items) {
        List<ApAlarmMessage> messages = new ArrayList();
        for (UniAlarmMessageInfo item : items) {
            messages.add(toEntity(item));
        }
        return messages;
    }

    //region Transform

    private UniAlarmMessageInfo toUniInfo(ApAlarmMessage message) {
        if (message == null) {
            return null;
        }

        UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
        uniAlarmMessageInfo.setDeviceId(message.getAccessoryGatewayId());
        uniAlarmMessageInfo.setChildType(message.getApType());
        uniAlarmMessageInfo.setHasLinkage(message.getHasLinkage() == 1);
        uniAlarmMessageInfo.setChildId(message.getAlarmDeviceId());
        uniAlarmMessageInfo.setId(message.getAlarmMessageId());
        uniAlarmMessageInfo.setTime(message.getAlarmTime());
        uniAlarmMessageInfo.setTimeStr(message.getAlarmTimeStr());
        uniAlarmMessageInfo.setAlarmMessageType(message.getAlarmTypeStr());
        uniAlarmMessageInfo.setReadType(message.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
        uniAlarmMessageInfo.setQueryFlag(message.getQueryFlag());

        return uniAlarmMessageInfo;
    }

    private ApAlarmMessage toEntity(UniAlarmMessageInfo info) {
        if (info == null) {
            return null;
        }

        ApAlarmMessage message = new ApAlarmMessage();
        message.setAccessoryGatewayId(info.getDeviceId());
        message.setApType(info.getChildType());
        message.setHasLinkage(info.hasLinkage() ? 1 : 0);
        message.setAlarmDeviceId(info.getChildId());
        message.setAlarmMessageId(info.getId());
        message.setAlarmTime(info.getTime());
        message.setAlarmTimeStr(info.getTimeStr());
        message.setAlarmTypeStr(info.getAlarmMessageType());
        message.setChecked(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
        message.setQueryFlag(info.getQueryFlag());
        return message;
    }

    //endregion

    public void saveAll(List<UniAlarmMessageInfo> alarms) {
        List<ApAlarmMessage> messages = toCacheItems(alarms);
        alarmMessageDao.saveAlarmMessages(messages);
    }

    public List<UniAlarmMessageInfo> findByKeys(String gatewayDeviceSn, String deviceChannelChildId, String startTime, String endTime) {
        return transform(alarmMessageDao.getAlarmMessages(gatewayDeviceSn, deviceChannelChildId, startTime, endTime));
    }

    public boolean updateQueryFlag(long alarmMessageId, int queryFlag) {
        return alarmMessageDao.updateQueryFlag(alarmMessageId, queryFlag);
    }

    public UniAlarmMessageInfo findById(long alarmMessageId) {
        return toUniInfo(alarmMessageDao.getByAlarmMessageId(alarmMessageId));
    }

    public void removeAll(List<UniAlarmMessageInfo> oldSelfMadeMessages) {
        for (UniAlarmMessageInfo message : oldSelfMadeMessages) {
            alarmMessageDao.deleteByGatewayDeviceMessage(message.getDeviceId(), message.getChildId(), message.getId());
        }
    }

    public boolean removeByDevice(String gatewayDeviceSn, String accessorySn) {
        return alarmMessageDao.deleteByGatewayDevice(gatewayDeviceSn, accessorySn);
    }

    public void markRead(List<Long> messageIds) {
        for (Long l : messageIds) {
            alarmMessageDao.markRead(l);
        }
    }

    public UniAlarmMessageInfo findOneByKeys(String gatewayDeviceSn, String deviceChannelChildId, String startTime, String endTime) {
        return toUniInfo(alarmMessageDao.getLatestQueried(gatewayDeviceSn, deviceChannelChildId, startTime, endTime));
    }

    public void removeByKeys(String gatewayDeviceSn, String deviceChannelChildId, String startTime, String endTime) {
        alarmMessageDao.deleteInTimeRange(gatewayDeviceSn, deviceChannelChildId, startTime, endTime);
    }
}

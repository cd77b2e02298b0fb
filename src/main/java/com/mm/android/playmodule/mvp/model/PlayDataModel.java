/*
 * Supplies device, channel and saved-view data to the play screens from two stores: per-account
 * cloud DAOs, opened with the user name from getUsername(3), and the local DbManager singletons.
 * Ids from 1000000 up mark cloud records and are shifted down by 1000000 before a DAO lookup.
 * Split count and stream types are persisted in SharedPreferences and the databases. Work that
 * must leave the caller's thread goes through taskRunner.subscribeOnIo, with any reply posted to a
 * Handler. Subclasses such as DownloadDataModel share the context and taskRunner fields.
 */
package com.mm.android.playmodule.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.dao.MemoryPreviewDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.db.entity.MemoryPreviewEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.prefs.AppSettings;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.db.PreChannel;
import com.mm.db.PreChannelDao;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.Aes256Utiles;

import java.util.List;

public class PlayDataModel implements PlayDataSource {

    /**
     * Application context taken once when the object is built; every DAO and preference access
     * below goes through it.
     */
    Context context = ProviderLocator.getAppProvider().getAppContext();
    /**
     * Queues HandlerSubscriber and SdkTask work onto an I/O thread, for this class and its
     * subclasses.
     */
    SubscriptionManager taskRunner = new SubscriptionManager();

    @Override
    public int getMaxWindowCount() {
        return ProviderLocator.getDmssLocalDataProvider().getMaxWindowCount();
    }

    @Override
    public int getMaxChannelCount() {
        return ProviderLocator.getDmssLocalDataProvider().getMaxChannelCount();
    }

    @Override
    public List<ChannelEntity> getChannelList(String deviceSN) {
        // Returns null when the serial number matches no cloud device, without querying channels.
        DeviceEntity deviceEntity = getDeviceBySn(deviceSN);
        if (deviceEntity != null) {
            ChannelDao channelDao = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
            return channelDao.getChannelListBySN(deviceSN);
        }
        return null;
    }

    @Override
    public ChannelEntity getChannelBySnAndNum(String deviceSN, int channelNo) {
        DeviceEntity deviceEntity = getDeviceBySn(deviceSN);
        if (deviceEntity != null) {
            // Same device check as getChannelList; null is returned for an unknown device rather
            // than an empty lookup.
            ChannelDao channelDao = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
            return channelDao.getChannelBySNAndNum(deviceSN, channelNo);
        }
        return null;
    }

    @Override
    public ChannelEntity getChannelById(int channelId) {
        ChannelDao channelDao = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
        return channelDao.getChannelEntityById(channelId);
    }

    @Override
    public DeviceEntity getDeviceBySn(String deviceSN) {
        DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
        return deviceDao.getDeviceBySN(deviceSN);
    }

    @Override
    public DeviceEntity getDeviceById(int deviceId) {
        DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
        return deviceDao.getDeviceById(deviceId);
    }

    @Override
    public DoorDevice getDoorDevice(int deviceId) {
        // The local record must really be a DoorDevice, otherwise the cast throws
        // ClassCastException.
        return (DoorDevice) getLocalDevice(deviceId);
    }

    @Override
    public List<MemoryPreviewEntity> getMemoryPreviewList() {
        MemoryPreviewDao memoryDao = MemoryPreviewDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
        return memoryDao.getMemoryPreviewList();
    }

    @Override
    public PreChannel getDeviceCache() {
        return PreChannelDao.getInstance().getPreChannel();
    }

    public void clearMemoryPreviews() {
        MemoryPreviewDao memoryDao = MemoryPreviewDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
        memoryDao.deleteAllMemoryPreview();
    }

    public void addMemoryPreview(MemoryPreviewEntity entity) {
        MemoryPreviewDao memoryDao = MemoryPreviewDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
        memoryDao.add(entity);
    }

    public void saveDeviceCache(final PreChannel preChannel) {
        // Created with a null Handler, so nothing is posted back; the write simply runs on the I/O
        // thread.
        HandlerSubscriber subscriber = new HandlerSubscriber(null) {
            @Override
            public void execute() {
                PreChannel oldPreChannel = PreChannelDao.getInstance().getPreChannel();
                if (oldPreChannel == null || oldPreChannel.getChannelList().size() <= 0) { // 为null、preChannel还没有缓存
                    // Insert only when no cache row exists or its channel list is empty; any
                    // non-empty cache is overwritten through update.
                    PreChannelDao.getInstance().insert(preChannel);
                } else {
                    PreChannelDao.getInstance().update(preChannel);
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public ChannelInfo getChannelInfo(int oldDeviceId, int channelNO) {
        return ChannelDbManager.getInstance().getChannel(oldDeviceId, channelNO);
    }

    @Override
    public ChannelInfo getLocalChannelInfo(int channelId) {
        return ChannelDbManager.getInstance().getChannelById(channelId);
    }

    @Override
    public Device getLocalDevice(int deviceId) {
        return DeviceDbManager.getInstance().getDevice(deviceId);
    }

    @Override
    public Device getCachedDevice(int channelId) {
        return DeviceDbManager.getInstance().getDeviceByChannelId(channelId);
    }

    /**
     * Checks the cloud device's ability first and only then the channel's, so a match on either is
     * enough to return true; a missing entity or null ability simply falls through to false.
     */
    public boolean hasAbility(int deviceId, int channelId, String ability) {
        DeviceEntity deviceEntity = getDeviceById(deviceId);
        if (deviceEntity != null && deviceEntity.getAbility() != null && deviceEntity.getAbility().contains(ability)) {
            return true;
        }

        ChannelEntity channelEntity = getChannelById(channelId);
        if (channelEntity != null && channelEntity.getAbility() != null && channelEntity.getAbility().contains(ability)) {
            return true;
        }
        return false;
    }

    @Override
    public void setDevicePassword(int deviceId, String password) {
        // ids from 1000000 up belong to cloud devices
        if (deviceId >= 1000000) {
            DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
            // Cloud ids are shifted back before lookup, e.g. 1000005 reads DAO device 5; an
            // unknown device returns without any change.
            DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
            if (deviceEntity == null) {
                return;
            }
            // Cloud passwords are encrypted with the account's own encrypt key, unlike the local
            // branch below.
            deviceEntity.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(ProviderLocator.getAccountProvider().getEncryptKey(), password));
            deviceDao.updateDevice(deviceEntity);
        } else {
            try {
                // Any exception from encryption or the update is printed and not rethrown, so
                // callers get no failure signal.
                String encryptedPwd = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", password);
                DeviceDbManager.getInstance().updatePassword(encryptedPwd, deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPreSplit(int preSplit) {
        // Mode 0 is Context.MODE_PRIVATE; the same "dss_config" file and "preSplit" key are read
        // by getPreSplit.
        SharedPreferences.Editor editor=context.getSharedPreferences("dss_config", 0).edit();
        editor.putInt("preSplit", preSplit);
        editor.apply();
    }

    @Override
    public int getPreSplit() {
        SharedPreferences sp = context.getSharedPreferences("dss_config", 0);
        // Falls back to 4 when no split has been saved yet.
        return sp.getInt("preSplit", 4);
    }

    protected long getLoginHandle(Device device) {
        // A handle of 0 is treated as "not logged in" by callers such as
        // DownloadDataModel.downloadByTime.
        return LoginModule.getInstance().getLoginInfo(device).handle;
    }

    @Override
    public void loginDevice(final String deviceId, final String sn, final String password, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // Runs on the I/O thread; the boolean outcome is posted as what 1, and a
                // BusinessException is left to the HandlerSubscriber to handle.
                boolean isLoginSuccess = ProviderLocator.getSaasProvider().loginDevice(deviceId, sn, password, 15000);
                handler.obtainMessage(1, isLoginSuccess).sendToTarget();
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public void updateCloudStreamType(int channelId, int channelType) {
        LogHelper.d("blue", "cloud: channelId = " + channelId + ", streamType = " + channelType, null);
        ChannelDao channelDao = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
        // Stores both values shifted, e.g. channelId 1000003 with type 0 writes type 2 on DAO
        // channel 3.
        channelDao.updateChannelStreamType(channelId-1000000,(channelType + 2));
    }

    @Override
    public void updateLocalStreamType(int channelId, int channelType) {
        LogHelper.d("blue", "local: channelId = " + channelId + ", streamType = " + channelType, null);
        // Local channels keep the id and type exactly as given, with no offset.
        ChannelDbManager.getInstance().updateStreamType(channelId,channelType);
    }


    /** The PTZ step of the local settings, used for lens zoom and focus steps. */
    protected int getFocusStep() {
        // Read from AppSettings on every call, so a changed setting applies to the next lens step.
        return AppSettings.getInstance(context).getPtz();
    }
}

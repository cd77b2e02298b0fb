/*
 * Looks up the logged-in account's devices by serial number in the local device store, and
 * forwards setting reads and writes to the SaaS provider from ProviderLocator. When the serial is
 * unknown, local lookups fall back to neutral answers: 0 channels, offline, the serial itself as
 * the name, and deletable. The store is opened on each call with the context saved by init, so
 * init must run first. The online refresh runs on an IO thread and answers through the caller's
 * Handler. The summer-time, ability and gear methods block and let the cloud service's
 * BusinessException through.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;
import android.os.Handler;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.device.DeviceManager;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;
import java.util.Map;

/**
 * The account's cloud devices (by serial number): what the local store knows of them, and their
 * settings asked of the cloud service.
 */
public class DeviceProvider implements DeviceManager<UniDeviceInfo> {
    private Context context;

    /**
     * Looked up on every call, keyed by the account provider's current user name, so no DAO is
     * held between calls.
     */
    private DeviceDao devices() {
        return DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
    }

    @Override
    public int getChannelCount(String deviceId) {
        DeviceEntity device = devices().getDeviceBySN(deviceId);
        return device == null ? 0 : device.getChannelCount();
    }

    @Override
    public boolean isDeviceOnline(String deviceId) {
        DeviceEntity device = devices().getDeviceBySN(deviceId);
        // Only the exact string "true" counts as online; null, "TRUE" or any other text reads as
        // offline.
        return device != null && "true".equals(device.getIsOnline());
    }

    @Override
    public boolean supportsAp(UniDeviceInfo deviceInfo) {
        // The AP capability is decided by the device cache provider from the given info, not by
        // the local store.
        return ProviderLocator.getDeviceCacheProvider().isCanLinkAp(deviceInfo);
    }

    /** Whether the cloud service is in use. */
    @Override
    public boolean checkConnection() throws BusinessException {
        return ProviderLocator.getSaasProvider().isEnabled();
    }

    @Override
    public String getDeviceName(String deviceId) {
        DeviceEntity device = devices().getDeviceBySN(deviceId);
        // An unknown serial falls back to the serial itself as the label.
        return device == null ? deviceId : device.getDeviceName();
    }

    /** Asks the cloud service whether the device is online; the handler gets what 1 with the answer. */
    @Override
    public void refreshDevice(final String deviceId, boolean flag, Handler handler) {
        new SubscriptionManager().subscribeOnIo(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // This runs on the IO thread given by subscribeOnIo, so the blocking cloud call
                // stays off the main thread; if it throws, no what-1 message is sent from here.
                boolean online = ProviderLocator.getSaasProvider().checkDeviceOnline(deviceId, 0, 15000);
                // The handler is held until the answer is sent: screens hand in handlers that nothing else keeps.
                Handler target = handler;
                if (target != null) {
                    // The message obj is the boxed Boolean, so receivers read obj, not arg1.
                    target.obtainMessage(1, online).sendToTarget();
                }
            }
        });
    }

    @Override
    public void syncDevice(String deviceId, boolean flag, Handler handler) {
        // Sync is the same cloud online check as refresh, with the same what-1 answer.
        refreshDevice(deviceId, flag, handler);
    }

    /** A device shared with this account is not this account's to delete from. */
    @Override
    public boolean isDeleteForbidden(String deviceId) {
        DeviceEntity device = devices().getDeviceBySN(deviceId);
        // Any nonzero share state counts as shared; an unknown serial is never forbidden.
        return device != null && device.getIsShared() != 0;
    }

    @Override
    public boolean isDoorDevice(String deviceId) {
        // A null door list means there are no door devices; the match is an exact, case-sensitive
        // serial compare, so a null deviceId matches nothing.
        List<DeviceEntity> doors = devices().getDoorDeviceList();
        for (int i = 0; doors != null && i < doors.size(); i++) {
            if (doors.get(i).getSN().equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DeviceDetail getSummerTimeConfig(String snCode, int timeout) throws BusinessException {
        // Summer-time settings are read as part of the full device detail; snCode and timeout go
        // straight through.
        return ProviderLocator.getSaasProvider().getDeviceDetail(snCode, timeout);
    }

    @Override
    public boolean setDaySummerTimeConfig(String snCode, String name, String status, String serialNo, String firmware, int timeout) throws BusinessException {
        // Date-based and week-based summer-time rules go to separate cloud calls; the boolean
        // returned is the service's answer.
        return ProviderLocator.getSaasProvider().setDeviceDstByDate(snCode, name, status, serialNo, firmware, timeout);
    }

    @Override
    public boolean setWeekSummerTimeConfig(String snCode, String name, String status, String serialNo, String firmware, int timeout) throws BusinessException {
        return ProviderLocator.getSaasProvider().setDeviceDstByWeek(snCode, name, status, serialNo, firmware, timeout);
    }

    @Override
    public AbilityStatusInfo queryAbilityStatus(String deviceId, List<String> abilities, Map<String, List<String>> oemInfo, int timeout) throws BusinessException {
        // The ability query and ability write pass the OEM info through unchanged, as a map for
        // the read and a string for the write.
        return ProviderLocator.getSaasProvider().getAbilityStatus(deviceId, abilities, oemInfo, timeout);
    }

    @Override
    public boolean setAbilityStatus(String deviceId, String oemInfo, AbilityStatusInfo abilityStatus, int timeout) throws BusinessException {
        return ProviderLocator.getSaasProvider().setAbilityStatus(deviceId, oemInfo, abilityStatus, timeout);
    }

    @Override
    public List<GearInfo> queryGearInfo(String deviceId, List<String> channelIds, int timeout) throws BusinessException {
        // Gear info is fetched for the listed channels of one device in a single call.
        return ProviderLocator.getSaasProvider().getGearList(deviceId, channelIds, timeout);
    }

    @Override
    public void init(Context context) {
        // Only the context is kept here, for the DAO lookups; nothing else is set up.
        this.context = context;
    }
}

/*
 * Assembles device lists for the device manager from local databases (DeviceDbManager) and
 * per-user cloud tables (DeviceDao), and deletes a device's stored data on removal. queryDevices
 * switches on DeviceType: leaf cases read one source, while the all_* cases call queryDevices
 * recursively for their leaves and concatenate the results. The composite cases may also wrap the
 * cloud part in placeholder entries. The all and cloud cases register devices with
 * LoginSAASModule's P2P list as a side effect. loadDevices and removeDevice run their work through
 * the shared SubscriptionManager and report by Handler message; queryDevices and the delete
 * helpers run on the caller's thread.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.cloud.buss.commonmodule.DeviceLoginParams;
import com.cloud.buss.commonmodule.LoginSAASModule;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.EncryptUtils;
import com.mm.buss.commonmodule.config.DeviceCfgManager;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.AlarmBoxDao;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.MessageDao;
import com.mm.db.PushItemStore;
import com.mm.db.PushMsgDao;
import com.mm.params.DeviceConfigParams;

import java.util.ArrayList;
import java.util.List;

public class DeviceManageModel implements DeviceManageModelApi {
    /**
     * Written only by the all case of queryDevices, as the number of cloud entries without
     * placeholders; after any other query it keeps its previous value.
     */
    int cloudDeviceCount = 0;
    /**
     * Taken from the app provider when the model is constructed and used for every DeviceDao and
     * ChannelDao lookup.
     */
    Context context = ProviderLocator.getAppProvider().getAppContext();
    SubscriptionManager taskExecutor = new SubscriptionManager();

    @Override
    public void loadDevices(final DeviceConstantHelper.DeviceType type, final boolean isToAddDevice, final boolean isSearch, final String keyWords, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // Posts through the captured handler parameter rather than getHandler(), so
                // handler must be non-null; the list goes in obj with what=1.
                List<Device> pDevices = queryDevices(type, isToAddDevice, isSearch, keyWords);
                handler.obtainMessage(1, pDevices).sendToTarget();
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }

    /**
     * Returns a new list on each call; a type that matches no case yields an empty list. Local
     * leaves map a DeviceType to a numeric type code (local_common 0, local_door 1, local_alarmbox
     * 2, local_wired_alarm 3, local_door_access 4). They either filter that code by name with
     * keyWords or take every device of that code.
     */
    @Override
    public List<Device> queryDevices(DeviceConstantHelper.DeviceType type, boolean isToAddDevice, boolean isSearch, String keyWords) {
        List<Device> pDevices = new ArrayList<>();
        switch (type) {
            case local_door:
                if (isSearch) {
                    pDevices = DeviceDbManager.getInstance().queryDevicesLikeName(keyWords, 1);
                } else {
                    pDevices = DeviceDbManager.getInstance().queryDevicesByType(1);
                }
                break;
            case local_common:
                if (isSearch) {
                    pDevices = DeviceDbManager.getInstance().queryDevicesLikeName(keyWords, 0);
                } else {
                    pDevices = DeviceDbManager.getInstance().queryDevicesByType(0);
                }
                break;
            case local_alarmbox:
                if (isSearch) {
                    pDevices = DeviceDbManager.getInstance().queryDevicesLikeName(keyWords, 2);
                } else {
                    pDevices = DeviceDbManager.getInstance().queryDevicesByType(2);
                }
                break;
            case local_wired_alarm:
                if (isSearch) {
                    pDevices = DeviceDbManager.getInstance().queryDevicesLikeName(keyWords, 3);
                } else {
                    pDevices = DeviceDbManager.getInstance().queryDevicesByType(3);
                }
                break;
            case local_door_access:
                if (isSearch) {
                    pDevices = DeviceDbManager.getInstance().queryDevicesLikeName(keyWords, 4);
                } else {
                    pDevices = DeviceDbManager.getInstance().queryDevicesByType(4);
                }
                break;
            case cloud_door:
                // Cloud leaves contribute nothing unless a user id is set and cloud devices are
                // not hidden; the DeviceDao is opened for the username from getUsername(3). This
                // case returns the door list whatever isSearch says.
                if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUserId())) {
                    String username = ProviderLocator.getAccountCustomProvider().getUsername(3);
                    if (!com.mm.android.devicemodule.devicebase.helper.CloudDeviceHelper.getInstance().isCloudDeviceHidden()) {
                        List<DeviceEntity> pDeviceEntitys = DeviceDao.getInstance(context, username).getDoorDeviceList();
                        for (DeviceEntity entity : pDeviceEntitys) {
                            pDevices.add(entity.toDevice());
                        }
                    }
                }
                break;
            case cloud_common:
                if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUserId())) {
                    String username = ProviderLocator.getAccountCustomProvider().getUsername(3);
                    if (!com.mm.android.devicemodule.devicebase.helper.CloudDeviceHelper.getInstance().isCloudDeviceHidden()) {
                        // Like cloud_door, this takes the full list whatever isSearch and keyWords
                        // say.
                        List<DeviceEntity> pDeviceEntitys = DeviceDao.getInstance(context, username).getDeviceList();
                        for (DeviceEntity entity : pDeviceEntitys) {
                            pDevices.add(entity.toDevice());
                        }
                    }
                }
                break;
            case cloud:
                if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUserId())) {
                    String username = ProviderLocator.getAccountCustomProvider().getUsername(3);
                    if (!com.mm.android.devicemodule.devicebase.helper.CloudDeviceHelper.getInstance().isCloudDeviceHidden()) {
                        DeviceDao deviceDao = DeviceDao.getInstance(context, username);
                        List<DeviceEntity> pDeviceEntitys = null;
                        // Only the non-search path registers devices for P2P, so a search leaves
                        // the LoginSAASModule list unchanged; getDeviceLoginParams pairs the
                        // entities with the current user id.
                        if (isSearch) {
                            pDeviceEntitys = DeviceDao.getInstance(context, username).getAllDeviceListLikeName(keyWords);
                        } else {
                            pDeviceEntitys = deviceDao.getALLDeviceList();
                            List<DeviceLoginParams> deviceLoginParams = LoginSAASModule.instance().getDeviceLoginParams(pDeviceEntitys, ProviderLocator.getAccountProvider().getUserId());
                            LoginSAASModule.instance().addP2PDevices(deviceLoginParams);
                        }
                        for (DeviceEntity entity : pDeviceEntitys) {
                            pDevices.add(entity.toDevice());
                        }
                    }
                }
                break;
            case all_common:
                // When isNeedCloudAccount and isToAddDevice are both true, the result is [id -1,
                // cloud common..., id -2, local common...]; otherwise it is cloud common followed
                // by local common. The markers are new Device objects on which only setId was
                // called, so consumers must check the id before reading other fields.
                if (OEMMoudle.instance().isNeedCloudAccount() && isToAddDevice) {
                    Device cloudDeviceAdd = new Device();
                    cloudDeviceAdd.setId(-1);
                    pDevices.add(cloudDeviceAdd);
                }
                List<Device> cloudCommons = queryDevices(DeviceConstantHelper.DeviceType.cloud_common, isToAddDevice, isSearch, keyWords);
                pDevices.addAll(cloudCommons);
                if (OEMMoudle.instance().isNeedCloudAccount() && isToAddDevice) {
                    Device cloudDeviceLogout = new Device();
                    cloudDeviceLogout.setId(-2);
                    pDevices.add(cloudDeviceLogout);
                }

                List<Device> localCommons = queryDevices(DeviceConstantHelper.DeviceType.local_common, isToAddDevice, isSearch, keyWords);
                pDevices.addAll(localCommons);
                break;
            case all_door:
                if (OEMMoudle.instance().isNeedCloudAccount() && isToAddDevice) {
                    Device cloudDeviceAdd = new Device();
                    cloudDeviceAdd.setId(-1);
                    pDevices.add(cloudDeviceAdd);
                }
                // Same framing as all_common, with cloud_door and local_door as the two sources.
                List<Device> cloudDoorDevices = queryDevices(DeviceConstantHelper.DeviceType.cloud_door, isToAddDevice, isSearch, keyWords);
                pDevices.addAll(cloudDoorDevices);
                if (OEMMoudle.instance().isNeedCloudAccount() && isToAddDevice) {
                    Device cloudDeviceLogout = new Device();
                    cloudDeviceLogout.setId(-2);
                    pDevices.add(cloudDeviceLogout);
                }

                List<Device> localDoor = queryDevices(DeviceConstantHelper.DeviceType.local_door, isToAddDevice, isSearch, keyWords);
                pDevices.addAll(localDoor);
                break;
            case all_alarm:
                // No markers and no P2P registration here: alarm boxes come first, then wired
                // alarm devices.
                List<Device> localAlarmBox = queryDevices(DeviceConstantHelper.DeviceType.local_alarmbox, isToAddDevice, isSearch, keyWords);
                pDevices.addAll(localAlarmBox);
                List<Device> localWiredAlarm = queryDevices(DeviceConstantHelper.DeviceType.local_wired_alarm, isToAddDevice, isSearch, keyWords);
                pDevices.addAll(localWiredAlarm);
                break;
            case all:
                // Every local type is gathered first so they can all be registered for P2P in one
                // call before the cloud query, which itself registers cloud devices when not
                // searching. The local list is appended last. With markers on, this gives e.g.
                // [-1, cloud A, cloud B, -2, local common, local door, alarm box, wired alarm,
                // door access] and cloudDeviceCount 2.
                List<Device> allLocalAlarm = new ArrayList<>();
                List<Device> localCommon = queryDevices(DeviceConstantHelper.DeviceType.local_common, isToAddDevice, isSearch, keyWords);
                allLocalAlarm.addAll(localCommon);
                List<Device> localDoorDevices = queryDevices(DeviceConstantHelper.DeviceType.local_door, isToAddDevice, isSearch, keyWords);
                allLocalAlarm.addAll(localDoorDevices);
                List<Device> localAlarmBox1 = queryDevices(DeviceConstantHelper.DeviceType.local_alarmbox, isToAddDevice, isSearch, keyWords);
                allLocalAlarm.addAll(localAlarmBox1);
                List<Device> localWiredAlarm1 = queryDevices(DeviceConstantHelper.DeviceType.local_wired_alarm, isToAddDevice, isSearch, keyWords);
                allLocalAlarm.addAll(localWiredAlarm1);
                List<Device> localDoorAccess = queryDevices(DeviceConstantHelper.DeviceType.local_door_access, isToAddDevice, isSearch, keyWords);
                allLocalAlarm.addAll(localDoorAccess);
                // Skips registration when no local device matched, e.g. an empty database or a
                // search with no hits.
                if (allLocalAlarm.size() > 0) {
                    List<DeviceLoginParams> deviceLoginParams = LoginSAASModule.instance().getDeviceLoginParamsForLocal(allLocalAlarm);
                    LoginSAASModule.instance().addP2PDevices(deviceLoginParams);
                }

                if (OEMMoudle.instance().isNeedCloudAccount() && isToAddDevice) {
                    Device cloudDeviceAdd = new Device();
                    cloudDeviceAdd.setId(-1);
                    pDevices.add(cloudDeviceAdd);
                }
                List<Device> cloud = queryDevices(DeviceConstantHelper.DeviceType.cloud, isToAddDevice, isSearch, keyWords);
                pDevices.addAll(cloud);
                if (OEMMoudle.instance().isNeedCloudAccount() && isToAddDevice) {
                    Device cloudDeviceLogout = new Device();
                    cloudDeviceLogout.setId(-2);
                    pDevices.add(cloudDeviceLogout);
                }
                // Counts only the cloud entries, so the -1/-2 markers and local devices are not
                // included.
                cloudDeviceCount = cloud.size();
                pDevices.addAll(allLocalAlarm);
                break;
            default:
                break;
        }
        return pDevices;
    }

    /**
     * Returns the count from the latest all query, or 0 if none has run on this instance.
     */
    @Override
    public int getCloudDeviceCount() {
        return cloudDeviceCount;
    }

    /**
     * Runs on the caller's thread and resolves the username through getLogicAccountCustomProvider,
     * whereas queryDevices uses getAccountCustomProvider.
     */
    @Override
    public void deleteDeviceById(int devId) {
        String username = ProviderLocator.getLogicAccountCustomProvider().getUsername(3);
        DeviceDao.getInstance(context, username).deleteById(devId);
    }

    /**
     * Same synchronous path as deleteDeviceById, removing the channel rows for sn from that user's
     * ChannelDao.
     */
    @Override
    public void deleteChannelsBySn(String sn) {
        String username = ProviderLocator.getLogicAccountCustomProvider().getUsername(3);
        ChannelDao.getInstance(context, username).deleteBySn(sn);
    }

    /**
     * Reports what=1 once local data is cleared. It reports what=2 when a required cloud delete
     * returned false, and local data is then left in place.
     */
    @Override
    public void removeDevice(final Device item, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                String uid = ProviderLocator.getAccountProvider().getUserId();

                // The cloud delete is attempted only when getFromCloudLocal is 1, synchronization
                // is enabled and a user is signed in; any other device goes straight to local
                // cleanup. The id sent is the encrypted key from buildDeviceUniqueId, with 15000
                // as the last argument.
                if (1 == item.getFromCloudLocal() && OEMMoudle.instance().isNeedSynchronize() && !TextUtils.isEmpty(uid)) {
                    if (ProviderLocator.getSaasProvider().deleteCloudDevice(buildDeviceUniqueId(item), 15000)) {
                        clearDeviceData(item, handler);
                    } else {
                        handler.obtainMessage(2).sendToTarget();
                    }
                } else {
                    clearDeviceData(item, handler);
                }
            }
        };
        taskExecutor.subscribeOnIo(handlerSubscriber);
    }

    /**
     * Branches on whether a push item exists for the device id. Both branches delete the device
     * row, its channels, the push item, the type-specific cache and the push messages, then post
     * what=1 to the handler parameter. They differ in LoginModule handling. The push branch logs
     * in first so it can reconfigure push on the device, and removes the login entry only at the
     * end. The other branch removes the login entry and the pre-login name record up front.
     */
    private void clearDeviceData(Device item, Handler handler) {
        if (PushItemStore.getInstance().hasDeviceId(item.getId())) {
            String token = ProviderLocator.getDmssMainProvider().getToken();
            // The push calls below use this handle, and this branch calls removeDeviceByIndex only
            // after them.
            LoginHandle logonInfoItem = LoginModule.getInstance().login(item);
            if (item.getType() == 2) {
                // For alarm boxes the push name is the package name with dots replaced, e.g.
                // com.example.app becomes com_example_app_alarmbox.
                ProviderLocator.getDmssMainProvider().configAlarmBoxPush(logonInfoItem.handle, token, context.getPackageName().replace(".", "_") + "_alarmbox", 1000L, 3, item.getUid(), item.getDeviceName(), "");
            } else {
                // Other types get a DeviceConfigParams with just the token assigned, applied
                // through the logged-in handle.
                DeviceConfigParams params = new DeviceConfigParams();
                params.token = token;
                DeviceCfgManager.getInstance().setDeviceConfig(logonInfoItem.handle, params);
            }
            DeviceDbManager.getInstance().deleteDevice(item.getId());
            ChannelDbManager.getInstance().deleteByDeviceId(item.getId());
            PushItemStore.getInstance().deleteByDeviceId(item.getId());

            // Types 0 and 1 clear the provider cache, type 2 deletes alarm-box and message rows
            // matched by IP, and type 3 resets its zone preferences; type 4 has no extra step
            // here.
            if (item.getType() == 0) {
                ProviderLocator.getDmssLocalDataProvider().clearDeviceCache(item.getId(), item.getType());
            } else if (item.getType() == 1) {
                ProviderLocator.getDmssLocalDataProvider().clearDeviceCache(item.getId(), item.getType());
            } else if (item.getType() == 2) {
                AlarmBoxDao.getInstance().deleteByIp(item.getIp());
                MessageDao.getInstance().deleteByIp(item.getIp());
            } else if (item.getType() == 3) {//报警主机 - 防区指定对象删除
                clearWiredAlarmZones(item);
            }

            // Push messages for types 2 and 3 are removed by uid, all others by device id.
            if (item.getType() == 2 || item.getType() == 3) {
                PushMsgDao.getInstance().deleteByUid(item.getUid());
            } else {
                PushMsgDao.getInstance().deleteByDeviceId(item.getId());
            }
            LoginModule.getInstance().removeDeviceByIndex(item.getId());
        } else {
            // Without a push item, the login entry and the pre-login record are dropped first;
            // INameSolution takes the device id as a string.
            LoginModule.getInstance().removeDeviceByIndex(item.getId());
            INameSolution.instance().deletePreLoginDevice(String.valueOf(item.getId()));
            DeviceDbManager.getInstance().deleteDevice(item.getId());
            ChannelDbManager.getInstance().deleteByDeviceId(item.getId());
            PushItemStore.getInstance().deleteByDeviceId(item.getId());

            if (item.getType() == 0) {
                ProviderLocator.getDmssLocalDataProvider().clearDeviceCache(item.getId(), item.getType());
            } else if (item.getType() == 1) {
                ProviderLocator.getDmssLocalDataProvider().clearDeviceCache(item.getId(), item.getType());
            } else if (item.getType() == 2) {
                AlarmBoxDao.getInstance().deleteByIp(item.getIp());
                MessageDao.getInstance().deleteByIp(item.getIp());
            } else if (item.getType() == 3) {//报警主机 - 防区指定对象删除
                clearWiredAlarmZones(item);
            }
            if (item.getType() == 2 || item.getType() == 3) {
                PushMsgDao.getInstance().deleteByUid(item.getUid());
            } else {
                PushMsgDao.getInstance().deleteByDeviceId(item.getId());
            }
        }
        // Posted after either branch finishes; because this is the handler passed in, it must be
        // non-null.
        handler.obtainMessage(1).sendToTarget();
    }

    protected String buildDeviceUniqueId(Device device) {
        String shortDesc = "CCTV";
        String deviceUniqueId = "";
        switch (device.getType()) {
            case 0:
                shortDesc = "CCTV";
                break;
            case 1:
                shortDesc = "DOOR";
                break;
            case 2:
                shortDesc = "ALARM";
                break;
        }
        switch (device.getDeviceType()) {
            case 0:
                deviceUniqueId = device.getIp() + "_" + shortDesc;
                break;
            case 1:
                deviceUniqueId = device.getIp() + "_" + shortDesc;
                break;
            case 2:
                deviceUniqueId = device.getIp() + "_" + shortDesc;
                break;
            case 3:
                deviceUniqueId = device.getIp() + "_" + device.getPort() + "_" + shortDesc;
                break;
            case 4:
                deviceUniqueId = device.getIp() + "_" + shortDesc;
                break;
            case 5:
                deviceUniqueId = device.getIp() + "_" + shortDesc;
                break;
        }
        return EncryptUtils.encrypt(ProviderLocator.getAccountProvider().getEncryptKey(), deviceUniqueId);
    }

    /**
     * 清空指定报警主机1～8防区对应的视频通道
     */
    private void clearWiredAlarmZones(Device device) {
        SharedPreferences sp = ProviderLocator.getAppProvider().getAppContext().getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + device.getIp(), Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // For each zone suffix 1 through 8, the sn and name are set to empty strings and the
            // channel id to -1; commit runs inside the loop, once per zone.
            for (int i = 1; i < 9; i++) {
                editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_SN_" + i, "");
                editor.putInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + i, -1);
                editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + i, "");
                editor.commit();
            }
        }
    }
}

/*
 * Fetches a video key for encrypted streams from devices through INetSDK, attaches a callback for
 * key updates and reports every outcome as an EventPayload on the default EventBus. Channel ids go
 * through enqueue into a FIFO queue that one background loop from startAttachLoop drains under the
 * VkAttachManager.class lock, while addTask handles a whole device on channel 0 through the
 * SubscriptionManager instead. Both paths log in, check the encryption config, call GetVK and then
 * AttachVK, recording "login,attach" handle pairs that invoke uses to map callbacks back to ids
 * and stop uses to detach. The loop must be started for queued ids to be processed, and stop ends
 * it for good because the stopped flag is never reset.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.CB_fAttachVK;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_ATTACH_VK;
import com.company.NetSDK.NET_IN_GET_VKINFO;
import com.company.NetSDK.NET_MEDIA_ENCRYPT_INFO;
import com.company.NetSDK.NET_OUT_ATTACH_VK;
import com.company.NetSDK.NET_OUT_GET_VKINFO;
import com.company.NetSDK.NET_VKINFO;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.async.BusinessTask;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.dmss.event.EventPayload;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.DeviceDbManager;
import com.mm.db.Device;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.CommonUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton that is also the CB_fAttachVK callback passed to every AttachVK call, so
 * all key updates arrive in invoke.
 */
public class VkAttachManager implements CB_fAttachVK {

    /**
     * Ids waiting for the loop, in arrival order; guarded by the VkAttachManager.class lock, and
     * the head stays in place until its processing ends.
     */
    private LinkedList<Integer> pendingIds = new LinkedList<>();

    private HashMap<Integer, String> vkByDevice = new HashMap<>();

    /**
     * Maps a queued or device id to "loginHandle,attachHandle", e.g. login 12345 and attach 678
     * give "12345,678"; invoke matches on the whole string and stop parses the second half.
     */
    private HashMap<Integer, String> attachHandles = new HashMap<>();

    /**
     * Used only by enqueue, so callers don't block while the loop holds the lock through network
     * calls.
     */
    private ExecutorService executor;

    /**
     * Volatile so the loop thread sees the write made by stop; once true the loop exits and a
     * later startAttachLoop thread would exit at once.
     */
    private volatile boolean stopped = false;

    /**
     * Runs the BusinessTask built by addTask, separate from the queue and its lock.
     */
    SubscriptionManager taskRunner = new SubscriptionManager();

    private VkAttachManager() {
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Holder idiom: INSTANCE and its thread pool are created on the first getInstance call, with
     * the JVM's class initialization making that creation happen once.
     */
    private static class SingletonHolder {
        private static final VkAttachManager INSTANCE = new VkAttachManager();
    }

    public static VkAttachManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call starts a new loop thread; with several threads they share the same lock and queue,
     * so only one processes an id at a time.
     */
    public void startAttachLoop(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    // The lock is held for the whole handling of one id, including calls with 5000
                    // ms timeouts, so enqueue and stop wait until that id is done.
                    synchronized (VkAttachManager.class) {
                        if (!stopped && pendingIds.size() > 0) {
                            // Peeks instead of removing; every exit below ends with removeFirst,
                            // so each id is handled once per enqueue.
                            int id = pendingIds.getFirst();
                            ChannelInfo channelInfo = null;
                            Device device = null;
                            boolean isCloudPlat = false;

                            // Ids above 1000000 carry an offset into the ChannelDao store, e.g.
                            // 1000042 looks up channel entity 42; smaller ids use the local
                            // ChannelDbManager and DeviceDbManager.
                            if (id > 1000000) {
                                ChannelDao channelDao = ChannelDao.getInstance(context, ProviderLocator.getUserProvider().getUsername(3));
                                ChannelEntity root = channelDao.getChannelEntityById(id - 1000000);
                                if (root != null) {
                                    channelInfo = root.toChannel();
                                }

                                if (channelInfo != null) {
                                    DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderLocator.getUserProvider().getUsername(3));
                                    DeviceEntity entity = deviceDao.getDeviceBySN(channelInfo.getDevice().getDeviceSN());
                                    if (entity != null) {
                                        // Only this branch can set isCloudPlat, when the stored
                                        // platform value is 2; such devices are reported with an
                                        // empty key and skipped.
                                        isCloudPlat = (entity.getDevPlatform() == 2);
                                        device = entity.toDevice();
                                    }
                                }
                            } else {
                                channelInfo = ChannelDbManager.getInstance().getChannelById(id);
                                device = DeviceDbManager.getInstance().getDeviceByChannelId(id);
                            }

                            // An empty key string in the payload reports that no key was obtained;
                            // continue releases the lock and skips the 200 ms sleep, so the next
                            // queued id is tried immediately.
                            if (channelInfo == null || device == null || isCloudPlat) {
                                EventBus.getDefault().post(new EventPayload(id, ""));
                                pendingIds.removeFirst();
                                continue;
                            }

                            //login
                            if (device.getId() >= 1000000) {
                                String key = ProviderLocator.getKeyProvider().getAesKey();
                                String pwd = device.getPassWord();
                                pwd = Easy4IpComponentApi.instance().AesDecrypt256(key, pwd);
                                device.setPassWord(pwd);
                            }

                            LoginHandle loginHandle = LoginModule.getInstance().login(device);
                            // A zero handle means login failed; the id is reported with an empty
                            // key and dropped.
                            if (loginHandle.handle == 0L) {
                                LogHelper.d("dmssopt", "BasePreviewPresenter, login device failed...", null);
                                EventBus.getDefault().post(new EventPayload(id, ""));
                                pendingIds.removeFirst();
                                continue;
                            }

                            NET_MEDIA_ENCRYPT_INFO check = new NET_MEDIA_ENCRYPT_INFO();
                            LogHelper.d("dmssopt", "BasePreviewPresenter, before call GetConfig...", null);
                            // The outcome decides the path: success with key-frame encryption off
                            // ends with an empty key, failure with error 0x80000015 also ends
                            // there, and any other failure still goes on to try GetVK.
                            boolean ok = INetSDK.GetConfig(loginHandle.handle, 9, -1, check, 5000, null);
                            LogHelper.d("dmssopt", "BasePreviewPresenter, after call GetConfig...", null);

                            if (ok) {
                                LogHelper.d("dmssopt", "BasePreviewPresenter, GetConfig output: " + check.toString(), null);
                                if (!check.bKeyFrameEncryptEnable) {
                                    LogHelper.d("dmssopt", "BasePreviewPresenter, frame encrypt DISABLE", null);
                                    EventBus.getDefault().post(new EventPayload(id, ""));
                                    pendingIds.removeFirst();
                                    continue;
                                }

                                LogHelper.d("dmssopt", "BasePreviewPresenter, frame encrypt ENABLE", null);
                            } else {
                                int nError = INetSDK.GetLastError();
                                // Compared as lowercase hex text, which is what
                                // Integer.toHexString produces, e.g. -2147483627 becomes
                                // "80000015".
                                String strErr = Integer.toHexString(nError);
                                LogHelper.d("dmssopt", "BasePreviewPresenter, GetConfig return error:" + strErr, null);
                                if (strErr.equals("80000015")) {
                                    EventBus.getDefault().post(new EventPayload(id, ""));
                                    pendingIds.removeFirst();
                                    continue;
                                }
                            }

                            NET_IN_GET_VKINFO vkInfo = new NET_IN_GET_VKINFO();
                            vkInfo.nChannelID = channelInfo.getChannelId();

                            NET_OUT_GET_VKINFO vkOut = new NET_OUT_GET_VKINFO();
                            LogHelper.d("dmssopt", "VKManager, before call GetVK...", null);
                            ok = INetSDK.GetVK(loginHandle.handle, vkInfo, vkOut, 5000);
                            LogHelper.d("dmssopt", "VKManager, after call GetVK...", null);

                            if (!ok) {
                                // The "getcapsbutclosed" marker in place of a key tells listeners
                                // the key request failed after the config step.
                                EventBus.getDefault().post(new EventPayload(id, "getcapsbutclosed"));
                                pendingIds.removeFirst();
                                continue;
                            }

                            final String vkString = CommonUtils2.toVkString(vkOut.stuVKInfo.szVKID, vkOut.stuVKInfo.szVK);
                            vkByDevice.put(id, vkString);
                            // The key is posted before AttachVK runs, so listeners get it even if
                            // attaching fails.
                            EventBus.getDefault().post(new EventPayload(id, vkString));

                            NET_IN_ATTACH_VK inAttach = new NET_IN_ATTACH_VK();
                            inAttach.nChannelID = channelInfo.getChannelId();
                            // Registers this singleton as the callback; later key updates come
                            // back through invoke with the login and attach handles.
                            inAttach.cbAttachVK = VkAttachManager.this;

                            NET_OUT_ATTACH_VK outAttach = new NET_OUT_ATTACH_VK();
                            LogHelper.d("dmssopt", "VKManager, before call AttachVK...", null);
                            long handle = INetSDK.AttachVK(loginHandle.handle, inAttach, outAttach, 5000);
                            LogHelper.d("dmssopt", "VKManager, after call AttachVK...", null);

                            // A zero handle stores nothing, so callbacks for it cannot be mapped
                            // and stop has nothing to detach for that id.
                            if (handle != 0) {
                                attachHandles.put(id, loginHandle.handle + "," + handle);
                            }

                            pendingIds.removeFirst();
                        }
                    }

                    try {
                        // Reached when the queue is empty or after a successful id; the sleep is
                        // outside the lock so enqueue and stop can take it in between.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    public void invoke(long loginHandle, long handle, int channelId, NET_VKINFO vkInfo) {
        String handles = loginHandle + "," + handle;
        Iterator<Map.Entry<Integer, String>> iterator = attachHandles.entrySet().iterator();
        int id = -1;
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            if (entry.getValue().equals(handles)) {
                id = entry.getKey();
                break;
            }
        }

        if (id != -1) {
            String vkString = CommonUtils2.toVkString(vkInfo.szVKID, vkInfo.szVK);
            // Unlike the loop's two-argument payloads, this one passes the id twice along with the
            // new key string.
            EventBus.getDefault().post(new EventPayload(id, id, vkString));
        }
    }

    /**
     * Sets the flag first so the loop leaves at its next check, then detaches on a new thread that
     * waits for the lock, so an id still being processed finishes before detaching starts.
     */
    public void stop() {
        stopped = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (VkAttachManager.class) {
                    if (attachHandles.size() > 0) {
                        Iterator<Map.Entry<Integer, String>> iterator = attachHandles.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, String> entry = iterator.next();
                            // Values without exactly one comma are skipped; an unparsable attach
                            // handle is logged and the remaining entries are still detached.
                            String[] handles = entry.getValue().split(",");
                            if (handles.length == 2) {
                                try {
                                    INetSDK.DetachVK(Long.parseLong(handles[1]), 5000);
                                } catch (NumberFormatException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                    }

                    // Runs after all detaches, under the same lock, so no queued id is processed
                    // after the SDK is cleaned up.
                    INetSDK.Cleanup();
                }
            }
        }).start();
    }

    /**
     * Adds the id on a pool thread, so this call returns at once even while the loop holds the
     * lock; the order of ids from separate calls is not fixed.
     */
    public void enqueue(final Integer id) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (VkAttachManager.class) {
                    pendingIds.add(id);
                }
            }
        });
    }

    /**
     * Handles a whole device rather than a queued channel: the string must parse as an int, the
     * key is requested and attached on channel 0, and payloads carry 0 first and the device id
     * second.
     */
    public void addTask(final String deviceSN) {
        BusinessTask task = new BusinessTask(null) {
            @Override
            public void doBusiness() throws BusinessException {
                Context context = ProviderLocator.getAppProvider().getAppContext();

                Device device = null;
                boolean isCloudPlat = false;

                int id = Integer.valueOf(deviceSN);
                // Here the threshold is 1000000 or more and the DeviceDao lookup is by id, not by
                // serial as in the loop.
                if (id >= 1000000) {
                    DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderLocator.getUserProvider().getUsername(3));
                    DeviceEntity entity = deviceDao.getDeviceById(id);
                    if (entity != null) {
                        isCloudPlat = (entity.getDevPlatform() == 2);
                        device = entity.toDevice();
                    }
                } else {
                    device = DeviceDbManager.getInstance().getDeviceById(id);
                }

                // Returns after posting, so the task ends with exactly one payload on every early
                // exit, and none of these paths touch pendingIds.
                if (device == null || isCloudPlat) {
                    EventBus.getDefault().post(new EventPayload(0, id, ""));
                    return;
                }

                //login
                if (device.getId() >= 1000000) {
                    String key = ProviderLocator.getKeyProvider().getAesKey();
                    String pwd = device.getPassWord();
                    pwd = Easy4IpComponentApi.instance().AesDecrypt256(key, pwd);
                    device.setPassWord(pwd);
                }

                LoginHandle loginHandle = LoginModule.getInstance().login(device);
                if (loginHandle.handle == 0L) {
                    LogHelper.d("dmssopt", "BasePreviewPresenter, login device failed...", null);
                    EventBus.getDefault().post(new EventPayload(0, id, ""));
                    return;
                }

                NET_MEDIA_ENCRYPT_INFO check = new NET_MEDIA_ENCRYPT_INFO();
                LogHelper.d("dmssopt", "BasePreviewPresenter, before call GetConfig...", null);
                boolean ok = INetSDK.GetConfig(loginHandle.handle, 9, -1, check, 5000, null);
                LogHelper.d("dmssopt", "BasePreviewPresenter, after call GetConfig...", null);

                if (ok) {
                    LogHelper.d("dmssopt", "BasePreviewPresenter, GetConfig output: " + check.toString(), null);
                    if (!check.bKeyFrameEncryptEnable) {
                        LogHelper.d("dmssopt", "BasePreviewPresenter, frame encrypt DISABLE", null);
                        EventBus.getDefault().post(new EventPayload(0, id, ""));
                        return;
                    }

                    LogHelper.d("dmssopt", "BasePreviewPresenter, frame encrypt ENABLE", null);
                } else {
                    int nError = INetSDK.GetLastError();
                    String strErr = Integer.toHexString(nError);
                    LogHelper.d("dmssopt", "BasePreviewPresenter, GetConfig return error:" + strErr, null);
                    // Same rule as in the loop: only this one error code stops the task, and other
                    // config failures still try GetVK.
                    if (strErr.equals("80000015")) {
                        EventBus.getDefault().post(new EventPayload(0, id, ""));
                        return;
                    }
                }

                NET_IN_GET_VKINFO vkInfo = new NET_IN_GET_VKINFO();
                vkInfo.nChannelID = 0;

                NET_OUT_GET_VKINFO vkOut = new NET_OUT_GET_VKINFO();
                LogHelper.d("dmssopt", "VKManager.addTask, before call GetVK...", null);
                ok = INetSDK.GetVK(loginHandle.handle, vkInfo, vkOut, 5000);
                LogHelper.d("dmssopt", "VKManager.addTask, after call GetVK...", null);

                if (!ok) {
                    EventBus.getDefault().post(new EventPayload(0, id, "getcapsbutclosed"));
                    return;
                }

                String vkString = CommonUtils2.toVkString(vkOut.stuVKInfo.szVKID, vkOut.stuVKInfo.szVK);
                EventBus.getDefault().post(new EventPayload(0, id, vkString));

                NET_IN_ATTACH_VK inAttach = new NET_IN_ATTACH_VK();
                inAttach.nChannelID = 0;
                inAttach.cbAttachVK = VkAttachManager.this;

                NET_OUT_ATTACH_VK outAttach = new NET_OUT_ATTACH_VK();
                LogHelper.d("dmssopt", "VKManager, before call AttachVK...", null);
                long handle = INetSDK.AttachVK(loginHandle.handle, inAttach, outAttach, 5000);
                LogHelper.d("dmssopt", "VKManager, after call AttachVK...", null);

                if (handle != 0) {
                    // Written without the VkAttachManager.class lock, unlike the loop's writes;
                    // stored under the device id, so a queued channel id equal to it shares the
                    // same entry.
                    attachHandles.put(id, loginHandle.handle + "," + handle);
                }
            }
        };

        taskRunner.addSubscription(task);
    }
}

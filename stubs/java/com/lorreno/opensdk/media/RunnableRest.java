package com.lorreno.opensdk.media;

import com.company.NetSDK.DeviceDirectory;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.lorreno.common.login.LoginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in: the cloud SDK's queue of play and talk requests. Tasks run one after another on one
 * worker; a task is overtaken (getBreakPoint) once a later task of its group was added. A device is
 * found by its serial number in the device SDK stand-in's data file and reached over the P2P
 * stand-in (LoginManager); there is no cloud media server, so no stream address is given out.
 */
public abstract class RunnableRest {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final AtomicLong nextTaskId = new AtomicLong(1);
    private static final Map<String, Long> latestTask = new HashMap<>();

    /** "0", or the error code of the last step that failed. */
    protected String mErrorCode = "0";
    private String group;

    public abstract void run(long taskId);

    public static void addTask(final RunnableRest task, String group, int type, int delay) {
        final long taskId = nextTaskId.getAndIncrement();
        task.group = group;
        synchronized (latestTask) {
            latestTask.put(group, taskId);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                task.run(taskId);
            }
        });
    }

    protected boolean getBreakPoint(long taskId) {
        synchronized (latestTask) {
            Long latest = latestTask.get(group);
            return latest != null && latest != taskId;
        }
    }

    protected Device getDeviceStatus(String token, String deviceID) {
        DeviceDirectory.Device device = DeviceDirectory.bySerial(deviceID);
        if (device == null) {
            mErrorCode = "-1";
            return null;
        }
        mErrorCode = "0";
        return new Device(device.user, device.password);
    }

    /** "address:port" where the P2P connection reaches the device, or null. */
    protected String getEasy4ipP2PPlayAddress(String token, String deviceID, Device device) {
        return LoginManager.getInstance().resolve(deviceID);
    }

    /** The device SDK login handle of the device over P2P; 0 when it cannot be logged in. */
    protected long getNetsdk(String token, String deviceID, int channel) {
        DeviceDirectory.Device device = DeviceDirectory.bySerial(deviceID);
        if (device == null) {
            return 0L;
        }
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        copy(device.address, in.szIP);
        copy(device.user, in.szUserName);
        copy(device.password, in.szPassword);
        in.nPort = device.port;
        return INetSDK.LoginWithHighLevelSecurity(in, new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY());
    }

    /** The cloud media server's address of a stream; there is none here. */
    protected String getPlayAddress(String path, String token, String deviceID) {
        mErrorCode = "-1";
        return null;
    }

    private static void copy(String text, char[] buffer) {
        text.getChars(0, Math.min(text.length(), buffer.length - 1), buffer, 0);
    }
}

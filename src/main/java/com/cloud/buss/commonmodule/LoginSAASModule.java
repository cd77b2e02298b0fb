/*
 * Singleton login front end. getLoginHandle takes the host and port from the params' IP or by
 * resolving the key through LoginManager, logs in through INetSDK, and records under the device
 * key the error code and a chanNum/loginHandler JSON. Registered params drive reConnectAllSync,
 * and logins superseded by newer ones are kept so that disConnectAllSync can log out every handle.
 * P2P and reporter servers are kept only as host:port strings, and isDeviceOnline answers by
 * whether LoginManager resolves the serial.
 */
package com.cloud.buss.commonmodule;

import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.LCOpenSDK_LoginListener;
import com.mm.db.Device;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logs in to devices for the app, directly by address (IP type) or by serial number through the
 * cloud SDK's P2P connection, and keeps per device (by its key) the last error and the login
 * details (channels, handle) as JSON for LoginModule.
 */
public class LoginSAASModule {
    /** LoginModule.LoginDevType.ip */
    private static final int TYPE_IP = 2;
    /**
     * Recorded when a key's P2P address cannot be resolved, so getErrCode can tell this case from
     * 0.
     */
    private static final int NET_LOGIN_ERROR_CONNECT = 1;
    private static final LoginSAASModule sInstance = new LoginSAASModule();

    /**
     * Registered login params by device key; a later add with the same key replaces the earlier
     * entry, and reConnectAllSync walks these values.
     */
    private final Map<String, DeviceLoginParams> devices = new ConcurrentHashMap<String, DeviceLoginParams>();
    /**
     * Last login error per key, overwritten by every attempt.
     */
    private final Map<String, Integer> errCodes = new ConcurrentHashMap<String, Integer>();
    /**
     * Details of the current successful login per key, as JSON; the entry is removed when a login
     * fails.
     */
    private final Map<String, String> loginInfos = new ConcurrentHashMap<String, String>();
    /**
     * Login JSONs superseded by a newer login for the same key, waiting for disConnectAllSync;
     * being copy-on-write, the list can take adds while that loop iterates it.
     */
    private final List<String> replacedInfos = new CopyOnWriteArrayList<String>();
    /**
     * host:port strings, written under this object's lock and matched by isDeviceOnline(serial,
     * host).
     */
    private final List<String> p2pServers = new ArrayList<String>();
    private String reporterServer;
    /**
     * Told about every login attempt that reaches the SDK; null means nobody is told.
     */
    private LCOpenSDK_LoginListener listener;

    public static LoginSAASModule instance() {
        return sInstance;
    }

    public synchronized void initP2pSvrWithHost(String host, int port, String user, String key, boolean relay) {
        // The list is cleared first, so the host given here becomes the only server.
        p2pServers.clear();
        addP2pSvr(host, port, user, key, relay);
    }

    public synchronized void addP2pSvr(String host, int port, String user, String key, boolean relay) {
        // Only the host:port pair is kept, so a server added twice appears twice.
        p2pServers.add(host + ":" + port);
    }

    public void initReporterSvrWithHost(String host, int port, int protocolType, int timeout) {
        // Replaces any earlier reporter setting.
        reporterServer = host + ":" + port;
    }

    public void setListener(LCOpenSDK_LoginListener listener) {
        this.listener = listener;
    }

    public void addP2PDevices(List<DeviceLoginParams> list) {
        for (DeviceLoginParams params : list) {
            // Keyed by device key, so params with a key already present overwrite the older entry.
            devices.put(params.getDeviceKey(), params);
        }
    }

    public void delDevices(List<DeviceLoginParams> list) {
        for (DeviceLoginParams params : list) {
            // Removal matches by key alone, so the params object need not be the same one that was
            // added.
            devices.remove(params.getDeviceKey());
        }
    }

    public void delAllDevices() {
        devices.clear();
    }

    /** Takes over the port at which the P2P connection reaches each device. */
    public void fetchDevicePort(List<DeviceLoginParams> list) {
        for (DeviceLoginParams params : list) {
            String address = LoginManager.getInstance().resolve(params.getDeviceKey());
            if (address != null) {
                params.setPort(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
            }
        }
    }

    public List<DeviceLoginParams> getDeviceLoginParams(List<DeviceEntity> list, String token) {
        List<DeviceLoginParams> result = new ArrayList<DeviceLoginParams>();
        for (DeviceEntity entity : list) {
            // Cloud devices are keyed by serial with type 0, so getLoginHandle resolves them
            // through P2P; a port that cannot be read becomes 0.
            DeviceLoginParams params = new DeviceLoginParams(entity.getSN(), 0, parsePort(entity.getPort()),
                    entity.getUserName(), entity.getPassWord());
            params.token = token;
            result.add(params);
        }
        return result;
    }

    public List<DeviceLoginParams> getDeviceLoginParamsForLocal(List<Device> list) {
        List<DeviceLoginParams> result = new ArrayList<DeviceLoginParams>();
        for (Device device : list) {
            boolean ip = isIPType(device);
            // IP-type devices are keyed by their database id and given TYPE_IP; the others are
            // keyed by the value in their ip field, which getLoginHandle then resolves through
            // P2P.
            DeviceLoginParams params = new DeviceLoginParams(ip ? String.valueOf(device.getId()) : device.getIp(),
                    ip ? TYPE_IP : 0, parsePort(device.getPort()), device.getUserName(), device.getPassWord());
            // Set for both kinds, though only the TYPE_IP path reads it.
            params.setIP(device.getIp());
            result.add(params);
        }
        return result;
    }

    private static int parsePort(String port) {
        try {
            // Null or non-numeric text such as "abc" gives 0 instead of an exception.
            return Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Devices reached by address; 0 and 4 (the two P2P server regions) are reached by serial number. */
    public boolean isIPType(Device device) {
        return device.getDeviceType() != 0 && device.getDeviceType() != 4;
    }

    /**
     * Logs in with the given parameters; returns the login handle, 0 when refused (getErrCode
     * then tells why). check only marks a first, validating attempt and logs in the same way.
     */
    public long getLoginHandle(DeviceLoginParams params, boolean check, int timeout) {
        String key = params.getDeviceKey();
        // Must run before the new login overwrites or removes this key's entry, or the earlier
        // handle could no longer be logged out.
        keepPrevious(key);
        String host;
        int port;
        // The IP type uses the params' own IP and port, while every other type takes both from the
        // resolved P2P address and ignores the params' port.
        if (params.getType() == TYPE_IP) {
            host = params.getIP();
            port = params.getPort();
        } else {
            String address = LoginManager.getInstance().resolve(key);
            // An unresolvable key records the connect error and drops any old details; it returns
            // before the listener is told.
            if (address == null) {
                errCodes.put(key, NET_LOGIN_ERROR_CONNECT);
                loginInfos.remove(key);
                return 0;
            }
            host = address.substring(0, address.lastIndexOf(':'));
            port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        }
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        // copy fills the SDK's fixed-size char buffers, truncating any text that is too long.
        copy(host, in.szIP);
        copy(params.getUser(), in.szUserName);
        copy(params.getPassword(), in.szPassword);
        in.nPort = port;
        NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();
        long handle = INetSDK.LoginWithHighLevelSecurity(in, out);
        // The error is recorded even on success, so getErrCode always reflects the latest attempt.
        errCodes.put(key, out.nError);
        if (handle != 0) {
            try {
                // The handle is stored as a string, which disConnectAllSync turns back into a
                // long.
                loginInfos.put(key, new JSONObject().put("chanNum", out.nChanNum)
                        .put("loginHandler", String.valueOf(handle)).toString());
            } catch (JSONException e) {
                // A JSON failure leaves no details, just as a refused login does.
                loginInfos.remove(key);
            }
        } else {
            loginInfos.remove(key);
        }
        if (listener != null) {
            // Runs on the calling thread and receives the new details, or null after a failure.
            listener.onLoginResult(params.getType(), key, out.nError, port, loginInfos.get(key));
        }
        return handle;
    }

    /** Keeps the login this one replaces, whose handle a caller may still use, for disConnectAllSync. */
    private void keepPrevious(String key) {
        String info = loginInfos.get(key);
        if (info != null) {
            replacedInfos.add(info);
        }
    }

    private static void copy(String text, char[] target) {
        if (text != null) {
            // Copies at most length - 1 characters, keeping the last slot free; a 40-character
            // name in a 32-slot buffer keeps its first 31, and null text leaves the buffer
            // untouched.
            text.getChars(0, Math.min(text.length(), target.length - 1), target, 0);
        }
    }

    public int getErrCode(String deviceKey) {
        Integer code = errCodes.get(deviceKey);
        // Gives 0 both for a key never tried and for an attempt whose SDK error was 0.
        return code == null ? 0 : code;
    }

    /** The last login's details as JSON (chanNum, loginHandler), or null. */
    public String getLoginInfo(String deviceKey) {
        return loginInfos.get(deviceKey);
    }

    /** 1 when the P2P connection reaches the device with this serial number, else 0. */
    public int isDeviceOnline(String serial) {
        return LoginManager.getInstance().resolve(serial) != null ? 1 : 0;
    }

    /** Whether the device is on line at the named relay host: only the P2P servers given here are reached. */
    public int isDeviceOnline(String serial, String host) {
        for (String server : p2pServers) {
            if (server.startsWith(host + ":")) {
                return isDeviceOnline(serial);
            }
        }
        // A host that is not among the servers gives 0 without any resolve.
        return 0;
    }

    public void reConnectAllSync() {
        // Logs in again, one device after another on the calling thread; every call goes through
        // keepPrevious, so the old handles build up in replacedInfos until disconnect.
        for (DeviceLoginParams params : devices.values()) {
            getLoginHandle(params, false, 10000);
        }
    }

    /** Logs out of every device logged in to. */
    public void disConnectAllSync() {
        // Current logins are merged into the replaced ones so that a single loop logs out both.
        replacedInfos.addAll(loginInfos.values());
        for (String info : replacedInfos) {
            try {
                INetSDK.Logout(Long.parseLong(new JSONObject(info).getString("loginHandler")));
            } catch (JSONException e) {
                // no handle in it: nothing to log out
            }
        }
        // Both lists are emptied afterwards, while errCodes and the registered devices are kept.
        replacedInfos.clear();
        loginInfos.clear();
    }

    /** As isDeviceOnline(serial); the user name buffer is left as it is. */
    public int isDeviceOnline(String serial, byte[] user) {
        return isDeviceOnline(serial);
    }
}

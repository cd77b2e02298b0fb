/*
 * Keeps one cached session per device identity and credentials in a map guarded by the instance
 * lock. login reuses a cached session that still answers a state query, or else asks the name
 * solution for a new handle built from loginInfo. getInstance and instance return the same object.
 */
package com.mm.buss.commonmodule.login;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.db.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the device tasks in to a stored device: by serial number through P2P (device types 0 and
 * 4, the serial in the address field), by DDNS domain (1 and 2) or by address (3), through the
 * P2P name solution. A device's session is kept and used again while it still answers.
 */
public class DeviceLoginHelper {
    private static final DeviceLoginHelper INSTANCE = new DeviceLoginHelper();
    /**
     * Keyed by id, address, port, user and password together, so changing any one of them leads to
     * a fresh login under a new key.
     */
    private final Map<String, LoginHandle> sessions = new HashMap<>();

    public static DeviceLoginHelper getInstance() {
        return INSTANCE;
    }

    public static DeviceLoginHelper instance() {
        return INSTANCE;
    }

    /** The device's session; handle 0 with the SDK's error code when the login is refused. */
    public synchronized LoginHandle login(Device device) {
        String key = device.getId() + "/" + device.getIp() + "/" + device.getPort() + "/" + device.getUserName() + "/" + device.getPassWord();
        LoginHandle session = sessions.get(key);
        // A cached handle must answer a state query within 5000 ms to be reused; otherwise a new
        // login replaces the entry.
        if (session != null && INetSDK.QueryDevState(session.handle, 15, new SDKDEV_VERSION_INFO(), 5000)) {
            return session;
        }
        LoginHandle handle = INameSolution.instance().GetDeviceHandle(loginInfo(device), new char[256]);
        if (handle.handle != 0) {
            sessions.put(key, handle);
        } else {
            // A refused login removes the entry, so the next call logs in again instead of probing
            // a dead handle.
            sessions.remove(key);
        }
        return handle;
    }

    static DeviceLoginInfo loginInfo(Device device) {
        DeviceLoginInfo info = new DeviceLoginInfo();
        info.deviceID = String.valueOf(device.getId());
        info.user = device.getUserName();
        info.passWord = device.getPassWord();
        // The port is stored as text; a non-numeric value throws NumberFormatException before any
        // login is tried.
        info.port = Integer.parseInt(device.getPort());
        // Example: a type 2 device logs in as type 1 with its address field as the domain, and
        // type 3 or any other unlisted type falls to type 2.
        switch (device.getDeviceType()) {
            case 0:
            case 4:
                info.LoginDeviceType = 0;
                info.deviceSequence = device.getIp();
                break;
            case 1:
            case 2:
                info.LoginDeviceType = 1;
                info.domain = device.getIp();
                break;
            default:
                info.LoginDeviceType = 2;
                info.domain = device.getIp();
                break;
        }
        return info;
    }
}

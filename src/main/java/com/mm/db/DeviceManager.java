/*
 * Gives the login, device and door code one shared DeviceManager. Each of its methods passes the
 * call straight to an inherited DeviceDbManager method under another name and adds no logic, so
 * results, nulls and failures are whatever that method gives.
 */
package com.mm.db;

/**
 * The devices table under the names that the login, device and door modules call it by; the work
 * is DeviceDbManager's.
 */
public class DeviceManager extends DeviceDbManager {
    private static DeviceManager instance;

    /**
     * Creates the single instance on first use; synchronized, so two threads calling at the same
     * time cannot each build one.
     */
    public static synchronized DeviceManager instance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /** A local device by id, or a cloud account's device for ids from 1000000. */
    public Device getDeviceByID(int deviceId) {
        return getDeviceById3(deviceId);
    }

    public Device getDeviceByUID(String uid) {
        return getDeviceByUid(uid);
    }

    public Device getDeviceByChannelID(int channelId) {
        return getDeviceByChannelId(channelId);
    }

    /** True when a device of this type already has the name, or the address and port. */
    public boolean isDevExist(String name, String ip, String port, int type) {
        return isNameOrIpPortExists(name, ip, port, type);
    }

    public boolean addDevice(Device device) {
        return insertDevice(device);
    }

    public boolean updateDeviceAboutVTO(int hasVTO, int deviceId) {
        return updateHasVTO(hasVTO, deviceId);
    }
}

package com.lorreno.common.login;

import com.company.NetSDK.DeviceDirectory;
import com.lorreno.common.log.Logger;

/**
 * Stand-in: the cloud SDK's native login manager (its P2P connection to devices is not served).
 * A device's serial number is resolved through the device SDK stand-in's data file
 * (DeviceDirectory): the P2P connection reaches the device at the address and port listed there.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private int logLevel;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void setLogLevel(int level) {
        logLevel = level;
        Logger.d("LoginManager", "log level " + level);
    }

    /** "address:port" where the P2P connection reaches the device with this serial, or null. */
    public String resolve(String serial) {
        DeviceDirectory.Device device = DeviceDirectory.bySerial(serial);
        return device == null ? null : device.address + ":" + device.port;
    }
}

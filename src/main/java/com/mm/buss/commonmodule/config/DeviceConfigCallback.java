/*
 * Singleton that reads a device configuration with GetDevConfig: the login handle plus
 * ConfigInParams' type and channel go in, ConfigOutParams.configs is filled, and the SDK waits at
 * most 5000 ms. It is a separate class from the callback interface of the same name nested in
 * DeviceConfigManager.
 */
package com.mm.buss.commonmodule.config;

import com.company.NetSDK.INetSDK;
import com.mm.params.ConfigInParams;
import com.mm.params.ConfigOutParams;

/** Reads a device configuration through the SDK into the caller's structs. */
public class DeviceConfigCallback {
    private static final DeviceConfigCallback INSTANCE = new DeviceConfigCallback();

    public static DeviceConfigCallback getInstance() {
        return INSTANCE;
    }

    public boolean queryConfig(long loginHandle, ConfigInParams in, ConfigOutParams out) {
        Integer returned = new Integer(0);
        return INetSDK.GetDevConfig(loginHandle, in.configType, in.channel, out.configs, returned, 5000);
    }
}

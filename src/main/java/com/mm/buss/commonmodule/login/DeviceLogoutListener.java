/*
 * Implementers write only onDeviceLogout; the default below routes onDisconnect, which LoginModule
 * calls, to it.
 */
package com.mm.buss.commonmodule.login;

/** A DeviceDisconnectListener that hears of the drop as onDeviceLogout. */
public interface DeviceLogoutListener extends DeviceDisconnectListener {
    void onDeviceLogout(String ip, int port, String deviceId);

    @Override
    default void onDisconnect(String ip, int port, String deviceId) {
        onDeviceLogout(ip, port, deviceId);
    }
}

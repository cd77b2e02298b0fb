/*
 * Routes the shared onDisconnect to onDeviceDisconnected, so implementers handle a drop under that
 * name only.
 */
package com.mm.buss.commonmodule.login;

/** A DeviceDisconnectListener that hears of the drop as onDeviceDisconnected. */
public interface LoginStateListener extends DeviceDisconnectListener {
    void onDeviceDisconnected(String ip, int port, String deviceId);

    @Override
    default void onDisconnect(String ip, int port, String deviceId) {
        onDeviceDisconnected(ip, port, deviceId);
    }
}

/*
 * Single callback carrying the dropped device's address, port and id.
 */
package com.mm.buss.commonmodule.login;

/** Told by LoginModule when a logged-in device drops its connection. */
public interface DeviceDisconnectListener {
    void onDisconnect(String ip, int port, String deviceId);
}

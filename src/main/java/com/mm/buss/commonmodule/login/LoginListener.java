/*
 * Gives onDeviceDisconnected an empty body, so drop notices through onDisconnect do nothing for
 * its implementers.
 */
package com.mm.buss.commonmodule.login;

/** A play screen's login-state listener; a screen that doesn't react to a drop keeps this default. */
public interface LoginListener extends LoginStateListener {
    @Override
    default void onDeviceDisconnected(String ip, int port, String deviceId) {
    }
}

/*
 * Callbacks keyed by device id; the disconnect callback also carries an error code and text.
 */
package com.mm.buss.login;

/** Told by LoginModule when a device's login drops or is about to be logged out. */
public interface ILoginStateChangeListener {
    void onDisconnect(String deviceId, int errorCode, String descrip);

    void onBeforeLogout(String deviceId);
}

/*
 * Declares cloud requests that return nothing directly; each one answers by posting a message to
 * the given Handler.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import java.util.List;

/**
 * The things linked to a device in the cloud; results come on the handler with the server's code
 * as what.
 */
public interface DeviceConfigDataSource {
    /** type 5: a door device, answered with its bells; type 6: a bell, answered with its doors. */
    void queryLinkedThings(int type, String sn, Handler handler);

    /**
     * linkedSns lists the things to detach from the device named by sn.
     */
    void unlinkThings(String sn, List<String> linkedSns, Handler handler);
}

/*
 * A single shared instance starts one SetChannelListAbilityStatusTask per call and keeps no state
 * of its own.
 */
package com.cloud.buss.ability;

import java.util.HashMap;

/** Starts the ability tasks of cloud devices. */
public class DeviceAbilityTaskServer {
    private static final DeviceAbilityTaskServer INSTANCE = new DeviceAbilityTaskServer();

    public static DeviceAbilityTaskServer instance() {
        return INSTANCE;
    }

    public void setChannelListAblityStatus(SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener listener, String sn,
                                           HashMap<Integer, HashMap<String, Boolean>> abilityMap) {
        // Each call needs a fresh task because an AsyncTask can run only once; the listener is
        // called on the main thread.
        new SetChannelListAbilityStatusTask(listener, sn, abilityMap).execute();
    }
}

/*
 * Carries a device change through the inherited event name and bundle.
 */
package com.mm.android.mobilecommon.dmss.event;

import android.os.Bundle;

/**
 * A device's name or preview stream changed; the bundle holds the device id and the new values.
 */
public class DeviceModifyEvent extends AppActionEvent {

    /**
     * The two action strings say which kind of change the event carries, name or stream.
     */
    public static String DEVICE_NAME_MODIFY_ACTION = "device_name_modify_action";
    public static String DEVICE_STREAM_MODIFY_ACTION = "device_stream_modify_action";

    public DeviceModifyEvent(String eventName, Bundle bundle) {
        super(eventName, bundle);
    }
}

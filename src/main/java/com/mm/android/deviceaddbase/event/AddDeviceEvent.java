/*
 * Names the event codes the add-device screens post to the default EventBus. post sends the event
 * object itself, so a subscriber tells events apart by the code given to the constructor. Aliases
 * are the same String, so a subscriber that checks either name matches a post made under the
 * other.
 */
package com.mm.android.deviceaddbase.event;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The add-device screens' events. Both add-device activities and their steps name the same event
 * in their own words, so each code has its synonyms here.
 */
public class AddDeviceEvent extends BaseEvent {
    /** Back to where adding started. */
    public static final String EVENT_BACK = "add_device_back";
    public static final String TYPE_RETURN = EVENT_BACK;
    /** Show the Wi-Fi (smart config) result. */
    public static final String EVENT_WIFI_RESULT = "add_device_wifi_result";
    public static final String TYPE_RETRY = EVENT_WIFI_RESULT;
    /** Show the soft AP step. */
    public static final String EVENT_SOFTAP_RESULT = "add_device_softap_result";
    public static final String TYPE_NAVIGATE_BACK = EVENT_SOFTAP_RESULT;
    /** Show the device's details. */
    public static final String EVENT_DEVICE_RESULT = "add_device_device_result";
    public static final String TYPE_REFRESH = EVENT_DEVICE_RESULT;
    /** Smart config is left (the device was added or the user went back): stop sending. */
    public static final String EVENT_SMART_NEXT = "add_device_smart_next";
    public static final String TYPE_SMART_CONFIG_NEXT = EVENT_SMART_NEXT;
    /**
     * A third name for the smart-config code: posting a device-added event is the same post as
     * leaving smart config.
     */
    public static final String EVENT_DEVICE_ADDED = EVENT_SMART_NEXT;
    /** The device detail step is left. */
    public static final String EVENT_DETAIL_BACK = "add_device_detail_back";
    public static final String TYPE_DEVICE_DETAIL_NEXT = EVENT_DETAIL_BACK;
    /**
     * Likewise, the detail-leave code doubles as the finish-activity code.
     */
    public static final String EVENT_FINISH_ACTIVITY = EVENT_DETAIL_BACK;
    /** Add the device shown in the details at once. */
    public static final String EVENT_AUTO_ADD = "add_device_auto_add";
    /** The phone joined the device's hotspot: go on. */
    public static final String NEXT_STEP = "add_device_next_step";

    public AddDeviceEvent(String code) {
        super(code);
    }

    public void post() {
        // Subscribers registered on any other EventBus instance don't receive it.
        EventBus.getDefault().post(this);
    }
}

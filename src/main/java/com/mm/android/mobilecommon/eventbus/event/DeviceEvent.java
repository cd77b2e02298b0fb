/*
 * Adds nothing to BaseEvent; only its class and code tell it apart.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * Tells subscribers that Device data changed; they reload on its class.
 */
public class DeviceEvent extends BaseEvent {

    public DeviceEvent(String code) {
        super(code);
    }
}

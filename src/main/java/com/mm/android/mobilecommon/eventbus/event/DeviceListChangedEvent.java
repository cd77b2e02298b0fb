/*
 * A BaseEvent subclass with no extra fields. Subscribers match on the class and read the code.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * Tells subscribers that DeviceListChanged data changed; they reload on its class.
 */
public class DeviceListChangedEvent extends BaseEvent {

    public DeviceListChangedEvent(String code) {
        super(code);
    }
}

/*
 * Adds no state of its own. Because it subclasses QueryDeviceCloudStateEvent, EventBus also
 * delivers it to subscribers of that type.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * The event the cloud-state query task posts with its state codes; it is the
 * QueryDeviceCloudStateEvent that the application listens for.
 */
public class CommonEvent extends QueryDeviceCloudStateEvent {

    public CommonEvent(String code) {
        super(code);
    }
}

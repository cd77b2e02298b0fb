/*
 * Adds nothing to BaseEvent. CommonEvent extends this class and passes its code straight through.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * State of the devices' cloud-state query: CODE_QUERY_ING or CODE_QUERY_OVER.
 */
public class QueryDeviceCloudStateEvent extends BaseEvent {

    public QueryDeviceCloudStateEvent(String code) {
        super(code);
    }
}

/*
 * Pairs an event type number with its device; both fields are public and unchecked.
 */
package com.mm.params;

import com.mm.db.Device;

/** An event about a device, posted to the event dispatcher. */
public class DeviceEventParam {
    public int type;
    public Device device;
}

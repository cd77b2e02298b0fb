/*
 * Public fields only; both start at 0 until the caller sets them.
 */
package com.mm.params;

/** Which configuration of a device to read: the SDK's config command and the channel. */
public class ConfigInParams {
    public int configType;
    public int channel;
}

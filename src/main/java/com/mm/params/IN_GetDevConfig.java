/*
 * The same shape as ConfigInParams with other names; both fields start at 0.
 */
package com.mm.params;

/** Which configuration of a device to read: the SDK's config command and the channel. */
public class IN_GetDevConfig {
    public int nCommand;
    public int nChannelID;
}

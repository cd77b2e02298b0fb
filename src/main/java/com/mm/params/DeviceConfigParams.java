/*
 * Two public string fields, both null until set; nothing here ties them together.
 */
package com.mm.params;

/** A push configuration written to a device: the app's push token. */
public class DeviceConfigParams {
    public String token;
    public String pushToken;
}

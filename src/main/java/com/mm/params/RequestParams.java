/*
 * Two public fields: type starts at 0 and name at null.
 */
package com.mm.params;

/** A request to a device's interface, by type and name. */
public class RequestParams {
    public int type;
    public String name;
}

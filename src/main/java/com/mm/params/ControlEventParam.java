/*
 * data may hold any object, so a receiver must cast it to the type it expects.
 */
package com.mm.params;

/** A control event, posted to the event dispatcher. */
public class ControlEventParam {
    public Object data;
}

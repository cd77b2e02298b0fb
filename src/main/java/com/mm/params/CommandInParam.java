/*
 * Public fields with Java's defaults, so channel starts at 0, not -1.
 */
package com.mm.params;

/** A named command to a device; channel -1 addresses the whole device. */
public class CommandInParam {
    public int channel;
    public String command;
}

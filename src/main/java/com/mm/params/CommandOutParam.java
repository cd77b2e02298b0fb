/*
 * A plain holder: error starts at 0 and data at null until set.
 */
package com.mm.params;

/** The answer to a CommandInParam: data is the caller's holder, error the SDK's code on failure. */
public class CommandOutParam {
    public Object data;
    public int error;
}

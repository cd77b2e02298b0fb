/*
 * Two public fields: data starts null and errorCode at 0.
 */
package com.mm.params;

/** A device interface's answer: the data and the error code. */
public class ResponseParams {
    public Object data;
    public int errorCode;
}

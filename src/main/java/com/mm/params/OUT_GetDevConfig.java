/*
 * The same shape as ConfigOutParams; outData is null until the caller sets it.
 */
package com.mm.params;

/** The structs that a configuration read fills. */
public class OUT_GetDevConfig {
    public Object[] outData;
}

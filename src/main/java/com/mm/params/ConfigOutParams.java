/*
 * One public array field, null until a caller sets it.
 */
package com.mm.params;

/** The structs that a configuration read fills. */
public class ConfigOutParams {
    public Object[] configs;
}

/*
 * Holds a numeric result code that result models such as PirInfo inherit.
 */
package com.mm.buss.door.model;

public class BaseResult {
    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

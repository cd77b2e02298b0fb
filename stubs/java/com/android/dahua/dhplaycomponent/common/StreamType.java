package com.android.dahua.dhplaycomponent.common;

/** Stand-in for the play component's stream types (not served anywhere): main stream 0, extra stream 1. */
public enum StreamType {
    eMain(0), eAssist(1);

    private final int value;

    StreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.mm.android.messagemodule.provider;

/** Settings of the message module's cloud requests. */
public class MessageDatabase {
    /** Time in milliseconds the push config requests wait for the cloud. */
    public static final int DEFAULT_CONFIG = 15000;
}

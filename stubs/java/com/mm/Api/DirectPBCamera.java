package com.mm.Api;

/** Stand-in for the player component's playback camera of a device channel (not served anywhere): seconds since the epoch. */
public class DirectPBCamera extends DirectBaseCamera {
    public static final String CLASS_NAME = "DirectPBCamera";
    public long beginTime;
    public long endTime;

    public DirectPBCamera() {
        className = CLASS_NAME;
    }
}

package com.mm.Api;

/** Stand-in for the player component's live camera of a device channel (not served anywhere). */
public class DirectRTCamera extends DirectBaseCamera {
    public static final String CLASS_NAME = "DirectRTCamera";

    public DirectRTCamera() {
        className = CLASS_NAME;
    }
}

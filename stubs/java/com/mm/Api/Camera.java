package com.mm.Api;

/**
 * Stand-in for the player component's camera (not served anywhere): what a play window plays,
 * handed to the player as JSON with its className.
 */
public abstract class Camera {
    protected String className;

    public abstract String toJsonString();
}

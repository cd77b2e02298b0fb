package com.android.dahua.dhplaycomponent.camera.inner;

import com.google.gson.JsonObject;
import com.mm.Api.LoginParam;

/**
 * Stand-in for the newer play component's camera (not served anywhere): what a play window plays.
 * It is the player's camera (com.mm.Api.Camera) under the newer package; a camera of a device
 * channel carries the device's login, and is handed to the player as the JSON the player reads.
 */
public abstract class Camera extends com.mm.Api.Camera {
    /** The device that the camera's stream comes from. */
    public LoginParam loginParam = new LoginParam();

    /** The player's JSON of a device channel's camera. */
    protected String toJson(String engineClass, int channel, int streamType, boolean encrypt, String psk, JsonObject extra) {
        JsonObject object = extra != null ? extra : new JsonObject();
        object.addProperty("className", engineClass);
        object.addProperty("channel", channel);
        object.addProperty("streamType", streamType);
        object.addProperty("isEncrypt", encrypt);
        object.addProperty("psk", psk);
        object.add("loginParam", new com.google.gson.Gson().toJsonTree(loginParam));
        return object.toString();
    }

    public String getClassName() {
        return className;
    }

    /** A camera whose settings the player doesn't read: its class name only. */
    @Override
    public String toJsonString() {
        JsonObject object = new JsonObject();
        object.addProperty("className", className);
        return object.toString();
    }
}

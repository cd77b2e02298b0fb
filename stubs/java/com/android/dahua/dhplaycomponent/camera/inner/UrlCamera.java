package com.android.dahua.dhplaycomponent.camera.inner;

import com.google.gson.JsonObject;

/**
 * Stand-in for the newer play component's cameras that play a stream URL (RTSP, HTTP, cloud; not
 * served anywhere). The player is handed them as its RTSP camera; the player stand-in plays an
 * RTSP address that names a device of stubs/devices.txt, and ends others with its connect error.
 */
public abstract class UrlCamera extends Camera {
    private final RTSPBaseCameraParam param;

    protected UrlCamera(String className, RTSPBaseCameraParam param) {
        this.className = className;
        this.param = param;
    }

    public RTSPBaseCameraParam getCameraParam() {
        return param;
    }

    @Override
    public String toJsonString() {
        JsonObject object = new JsonObject();
        object.addProperty("className", "RTSPCamera");
        object.addProperty("rtspURL", param.getRtspURL());
        object.addProperty("isEncrypt", param.isEncrypt());
        object.addProperty("psk", param.getPsk());
        return object.toString();
    }
}

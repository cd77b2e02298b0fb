package com.mm.Api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Stand-in for the player component's camera factory (not served anywhere): a camera back from its JSON. */
public class CameraFactory {
    public static Camera getCameraByJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        String name = object.has("className") ? object.get("className").getAsString() : "";
        Class<? extends Camera> type;
        switch (name) {
            case DirectRTCamera.CLASS_NAME:
                type = DirectRTCamera.class;
                break;
            case DirectPBCamera.CLASS_NAME:
                type = DirectPBCamera.class;
                break;
            case FileCamera.CLASS_NAME:
                type = FileCamera.class;
                break;
            case RTSPCamera.CLASS_NAME:
                type = RTSPCamera.class;
                break;
            case CloudCamera.CLASS_NAME:
                type = CloudCamera.class;
                break;
            default:
                return null;
        }
        return new Gson().fromJson(object, type);
    }
}

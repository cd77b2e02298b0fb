package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.DirectBaseCameraParam;
import com.google.gson.JsonObject;

/**
 * Stand-in for the newer play component's playback camera of a device channel (not served
 * anywhere): the recording between two times, in seconds since the epoch.
 */
public class DirectPBCamera extends Camera {
    private final DirectBaseCameraParam param;
    private long beginTime;
    private long endTime;

    public DirectPBCamera(DirectBaseCameraParam param, long beginTime, long endTime) {
        className = "DirectPBCamera";
        this.param = param;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public DirectBaseCameraParam getCameraParam() {
        return param;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toJsonString() {
        if (param.getLoginExtInfo() != null && param.getLoginExtInfo().getPwd() != null) {
            loginParam.passWord = param.getLoginExtInfo().getPwd();
        }
        JsonObject times = new JsonObject();
        times.addProperty("beginTime", beginTime);
        times.addProperty("endTime", endTime);
        return toJson("DirectPBCamera", param.getChannelId(), param.getStreamType(), param.isEncrypt(), param.getPsk(), times);
    }
}

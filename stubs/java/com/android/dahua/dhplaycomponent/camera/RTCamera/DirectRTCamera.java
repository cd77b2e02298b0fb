package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.DirectBaseCameraParam;

/** Stand-in for the newer play component's live camera of a device channel (not served anywhere). */
public class DirectRTCamera extends Camera {
    private final DirectBaseCameraParam param;

    public DirectRTCamera(DirectBaseCameraParam param) {
        className = "DirectRTCamera";
        this.param = param;
    }

    public DirectBaseCameraParam getCameraParam() {
        return param;
    }

    @Override
    public String toJsonString() {
        if (param.getLoginExtInfo() != null && param.getLoginExtInfo().getPwd() != null) {
            loginParam.passWord = param.getLoginExtInfo().getPwd();
        }
        return toJson("DirectRTCamera", param.getChannelId(), param.getStreamType(), param.isEncrypt(), param.getPsk(), null);
    }
}

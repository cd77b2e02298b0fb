package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/** Stand-in for the play component's live camera of an express (platform) channel (not served anywhere). */
public class ExpressRTCamera extends Camera {
    private final ExpressRTCameraParam param;

    public ExpressRTCamera(ExpressRTCameraParam param) {
        className = "ExpressRTCamera";
        this.param = param;
    }

    public ExpressRTCameraParam getCameraParam() {
        return param;
    }
}

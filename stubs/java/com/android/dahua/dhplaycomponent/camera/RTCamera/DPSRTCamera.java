package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/** Stand-in for the play component's live camera of a platform server channel (not served anywhere): its stream type. */
public class DPSRTCamera extends Camera {
    private final Param param;

    public DPSRTCamera(Param param) {
        className = "DPSRTCamera";
        this.param = param;
    }

    public Param getCameraParam() {
        return param;
    }

    /** The channel's settings; the real-time stream's, or none. */
    public static class Param {
        private final CloudBaseRTCamera.Param realInfo;

        public Param(CloudBaseRTCamera.Param realInfo) {
            this.realInfo = realInfo;
        }

        public CloudBaseRTCamera.Param getRealInfo() {
            return realInfo;
        }
    }
}

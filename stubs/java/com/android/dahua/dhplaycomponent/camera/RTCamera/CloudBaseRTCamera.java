package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/** Stand-in for the play component's live camera of a cloud channel (not served anywhere): its stream type. */
public class CloudBaseRTCamera extends Camera {
    private final Param param;

    public CloudBaseRTCamera(Param param) {
        className = "CloudBaseRTCamera";
        this.param = param;
    }

    public Param getCameraParam() {
        return param;
    }

    /** The cloud channel's settings that the player reads. */
    public static class Param {
        private final int streamType;

        public Param(int streamType) {
            this.streamType = streamType;
        }

        public int getStreamType() {
            return streamType;
        }
    }
}

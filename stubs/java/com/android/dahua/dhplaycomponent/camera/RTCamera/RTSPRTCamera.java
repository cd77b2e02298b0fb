package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.RTSPBaseCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.UrlCamera;

/** Stand-in for the newer play component's RTSPRTCamera (not served anywhere): a stream URL camera. */
public class RTSPRTCamera extends UrlCamera {
    public RTSPRTCamera(RTSPBaseCameraParam param) {
        super("RTSPRTCamera", param);
    }
}

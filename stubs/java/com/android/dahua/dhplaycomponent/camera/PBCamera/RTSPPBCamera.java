package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.RTSPBaseCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.UrlCamera;

/** Stand-in for the newer play component's RTSPPBCamera (not served anywhere): a stream URL camera. */
public class RTSPPBCamera extends UrlCamera {
    public RTSPPBCamera(RTSPBaseCameraParam param) {
        super("RTSPPBCamera", param);
    }
}

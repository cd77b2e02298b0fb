package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.RTSPBaseCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.UrlCamera;

/** Stand-in for the newer play component's CloudPBCamera (not served anywhere): a stream URL camera. */
public class CloudPBCamera extends UrlCamera {
    public CloudPBCamera(RTSPBaseCameraParam param) {
        super("CloudPBCamera", param);
    }
}

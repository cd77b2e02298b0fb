package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.RTSPBaseCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.UrlCamera;

/** Stand-in for the newer play component's HttpPBCamera (not served anywhere): a stream URL camera. */
public class HttpPBCamera extends UrlCamera {
    public HttpPBCamera(RTSPBaseCameraParam param) {
        super("HttpPBCamera", param);
    }
}

package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.RTSPBaseCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.UrlCamera;

/** Stand-in for the newer play component's HttpRTCamera (not served anywhere): a stream URL camera. */
public class HttpRTCamera extends UrlCamera {
    public HttpRTCamera(RTSPBaseCameraParam param) {
        super("HttpRTCamera", param);
    }
}

package com.android.dahua.dhplaycomponent.camera.PBCamera;

/**
 * Stand-in for the play component's settings of a finance cloud playback camera (not served
 * anywhere): the camera only holds it, and nothing reads a member of it.
 */
public class FinanceCloudPBCameraParam {
}

package com.android.dahua.dhplaycomponent.camera.RTCamera;

/**
 * Stand-in for the play component's base of a camera's settings (not served anywhere): the
 * settings classes that extend it add their own fields, and none reads a member of it.
 */
public class BaseCameraParam {
}

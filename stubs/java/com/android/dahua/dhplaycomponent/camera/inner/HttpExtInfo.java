package com.android.dahua.dhplaycomponent.camera.inner;

/** Stand-in for the play component's HTTP extras of a camera (not served anywhere); the app sets none. */
public class HttpExtInfo {
}

package com.android.dahua.dhplaycomponent.common;

/** Stand-in for the play component's RTSP extras of a camera (not served anywhere); the app sets none. */
public class RtspExtInfo {
}

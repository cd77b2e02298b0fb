package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/** Stand-in for the play component's coordinate data of a window (not served anywhere): drawn over the picture by the renderer, which is not rebuilt. */
public class WinCoordinateInfo {
}

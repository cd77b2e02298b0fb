package com.android.dahua.dhplaycomponent.camera.inner;

/** Stand-in for the play component's platform record file (not served anywhere); the app sets no field. */
public class DPSRecordFile {
}

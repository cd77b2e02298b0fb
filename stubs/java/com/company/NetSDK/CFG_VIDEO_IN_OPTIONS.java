package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_VIDEO_IN_OPTIONS {
    public boolean bMirror;
    public boolean bFlip;
    /** 0 no rotation, 1 rotated 90 degrees clockwise, 2 anticlockwise. */
    public int byRotate90;
}

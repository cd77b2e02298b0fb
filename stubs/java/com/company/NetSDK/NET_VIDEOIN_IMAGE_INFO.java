package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_VIDEOIN_IMAGE_INFO {
    public boolean bMirror;
    public boolean bFlip;
    public int nRotate90;
}

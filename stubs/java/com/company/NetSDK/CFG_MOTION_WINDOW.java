package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_MOTION_WINDOW implements java.io.Serializable {
    public int nMotionRow;
    public int nMotionCol;
    public byte[][] byRegion = new byte[32][32];
}

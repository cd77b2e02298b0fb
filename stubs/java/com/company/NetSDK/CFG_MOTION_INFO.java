package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_MOTION_INFO implements java.io.Serializable {
    public boolean abDetectRegion;
    public int nMotionRow;
    public int nMotionCol;
    public byte[][] byRegion = new byte[32][32];
    public CFG_MOTION_WINDOW[] stuRegion = {new CFG_MOTION_WINDOW()};
}

package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_ENCODE_INFO {
    /** Frames a second of the main (HD) stream. */
    public int nMainFrameRate;
    /** Frames a second of the extra (SD) stream. */
    public int nExtraFrameRate;
}

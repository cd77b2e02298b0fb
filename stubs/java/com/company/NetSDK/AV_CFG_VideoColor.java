package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class AV_CFG_VideoColor {
    public int nBrightness;
    public int nContrast;
    public int nSaturation;
    public int nHue;
}

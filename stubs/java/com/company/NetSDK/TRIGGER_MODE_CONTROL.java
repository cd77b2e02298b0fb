package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class TRIGGER_MODE_CONTROL {
    public short index;
    public short mode;
}

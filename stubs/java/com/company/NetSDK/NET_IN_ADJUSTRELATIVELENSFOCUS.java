package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_IN_ADJUSTRELATIVELENSFOCUS {
    public int nChannel;
    public NET_RELATIVELENS_INFO stuCmdInfo = new NET_RELATIVELENS_INFO();
}

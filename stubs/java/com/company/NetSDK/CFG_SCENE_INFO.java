package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_SCENE_INFO {
    public int emName;
    public int nRetAlarmInChannelsCount;
    public int[] pnAlarmInChannels = new int[64];
}

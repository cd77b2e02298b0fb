package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class NET_ALARM_SOUND_INFO implements java.io.Serializable {
    public int emSoundEffect;
}

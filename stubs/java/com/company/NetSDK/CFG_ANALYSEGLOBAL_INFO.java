package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_ANALYSEGLOBAL_INFO {
    public byte[] szSceneType = new byte[128];
    public byte[][] szSceneTypeList;

    public CFG_ANALYSEGLOBAL_INFO(int sceneCount, int sceneLength) {
        szSceneTypeList = new byte[sceneCount][sceneLength];
    }
}

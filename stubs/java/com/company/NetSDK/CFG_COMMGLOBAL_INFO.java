package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_COMMGLOBAL_INFO {
    public CFG_SCENE_INFO[] stuScense = new CFG_SCENE_INFO[8];

    public CFG_COMMGLOBAL_INFO() {
        for (int i = 0; i < stuScense.length; i++) {
            stuScense[i] = new CFG_SCENE_INFO();
        }
    }
}

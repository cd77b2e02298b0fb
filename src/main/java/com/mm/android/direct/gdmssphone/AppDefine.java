package com.mm.android.direct.gdmssphone;

/**
 * The app's defines: the play types of com.mm.android.mobilecommon.dmss.AppDefine, and the base
 * size of the preview's thread pool.
 */
public interface AppDefine extends com.mm.android.mobilecommon.dmss.AppDefine {

    /** One thread per processor, counted when the interface is first loaded. */
    int THREAD_POOL_BASE = processorCount;
}

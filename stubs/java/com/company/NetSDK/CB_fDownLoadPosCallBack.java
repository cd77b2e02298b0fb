package com.company.NetSDK;

/** Stand-in for a callback of the device SDK (not served anywhere). */
public interface CB_fDownLoadPosCallBack {
    /** nDownLoadSize is -1 when the download has ended. */
    void invoke(long downloadHandle, int nTotalSize, int nDownLoadSize);
}

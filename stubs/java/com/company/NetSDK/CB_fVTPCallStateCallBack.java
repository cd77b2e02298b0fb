package com.company.NetSDK;

/** Stand-in for a callback of the device SDK (not served anywhere). */
public interface CB_fVTPCallStateCallBack {
    void invoke(long lAttachHandle, NET_VTP_CALL_STATE_INFO info);
}

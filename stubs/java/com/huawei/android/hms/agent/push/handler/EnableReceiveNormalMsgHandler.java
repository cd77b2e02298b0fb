package com.huawei.android.hms.agent.push.handler;

/** Stand-in: a callback of the push agent stand-in (HMSAgent); 0 is success. */
public interface EnableReceiveNormalMsgHandler {
    void onResult(int rtnCode);
}

package com.huawei.android.hms.agent.common.handler;

/** Stand-in: a callback of the push agent stand-in (HMSAgent); 0 is success. */
public interface ConnectHandler {
    void onConnect(int rst);
}

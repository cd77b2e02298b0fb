/*
 * Mutable holder for a talk session over an existing device login. It carries the login handle, a
 * channel id, whether to talk through that channel, whether parameters are decided automatically,
 * and login extra info. Nothing is checked; unset fields stay null, 0 or false.
 */
package com.mm.android.playmodule.talker;

import com.android.dahua.dhplaycomponent.common.LoginExtInfo;

public class DirectTalkerParam {
    private String loginHandle;
    /**
     * Stored regardless of isTalkWithChannel, which decides elsewhere whether it is used.
     */
    private int channelId;
    private boolean isTalkWithChannel;
    private boolean isAutoDecideParam;
    private LoginExtInfo loginExtInfo;

    public String getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(String loginHandle) {
        this.loginHandle = loginHandle;
    }

    public boolean isTalkWithChannel() {
        return isTalkWithChannel;
    }

    public void setTalkWithChannel(boolean talkWithChannel) {
        isTalkWithChannel = talkWithChannel;
    }

    public boolean isAutoDecideParam() {
        return isAutoDecideParam;
    }

    public void setAutoDecideParam(boolean autoDecideParam) {
        isAutoDecideParam = autoDecideParam;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public LoginExtInfo getLoginExtInfo() {
        return loginExtInfo;
    }

    public void setLoginExtInfo(LoginExtInfo loginExtInfo) {
        this.loginExtInfo = loginExtInfo;
    }
}

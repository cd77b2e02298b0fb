/*
 * Mutable holder for an RTSP talk session. It carries the stream URL, an encryption flag with its
 * psk, extra RtspExtInfo, and the user name and password. Each getter returns what its setter
 * stored, without any checks. Unset fields stay null or false.
 */
package com.mm.android.playmodule.talker;

import com.android.dahua.dhplaycomponent.common.RtspExtInfo;

public class RTSPTalkerParam {
    private String rtspURL;
    /**
     * Set alongside psk; this class does not link the two.
     */
    private boolean isEncrypt;
    private String psk;
    private RtspExtInfo rtspExtInfo;
    private String userName;
    private String pwd;

    public String getRtspURL() {
        return rtspURL;
    }

    public void setRtspURL(String rtspURL) {
        this.rtspURL = rtspURL;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public RtspExtInfo getRtspExtInfo() {
        return rtspExtInfo;
    }

    public void setRtspExtInfo(RtspExtInfo rtspExtInfo) {
        this.rtspExtInfo = rtspExtInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}

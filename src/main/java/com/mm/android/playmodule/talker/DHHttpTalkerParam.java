/*
 * Mutable holder for the settings of an HTTP-based talk session. These are the URL, user name and
 * password, an encryption flag with its psk, a shared-link mode, a handle key, an auth value, a
 * TLS flag and extra RtspExtInfo. Nothing is checked or derived: each getter returns what its
 * setter stored. Unset fields stay null, false or 0.
 */
package com.mm.android.playmodule.talker;

import com.android.dahua.dhplaycomponent.common.RtspExtInfo;

public class DHHttpTalkerParam {
    private String httpURL;
    private String userName;
    private String pwd;
    /**
     * Set alongside psk; this class does not link the two.
     */
    private boolean isEncrypt;
    private String psk;
    /**
     * Stored as a plain int; no values are defined or checked here.
     */
    private int sharedLinkMode;

    private String handleKey;
    /**
     * Held as an int rather than a boolean; this class gives no meaning to its values.
     */
    private int isAuth;
    private boolean isTls;
    /**
     * Reuses the RTSP extra-info type for the HTTP session.
     */
    private RtspExtInfo httpExtInfo;

    public String getHttpURL() {
        return httpURL;
    }

    public void setHttpURL(String httpURL) {
        this.httpURL = httpURL;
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

    public int getSharedLinkMode() {
        return sharedLinkMode;
    }

    public void setSharedLinkMode(int sharedLinkMode) {
        this.sharedLinkMode = sharedLinkMode;
    }

    public String getHandleKey() {
        return handleKey;
    }

    public void setHandleKey(String handleKey) {
        this.handleKey = handleKey;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public boolean isTls() {
        return isTls;
    }

    public void setTls(boolean tls) {
        isTls = tls;
    }

    public RtspExtInfo getHttpExtInfo() {
        return httpExtInfo;
    }

    public void setHttpExtInfo(RtspExtInfo httpExtInfo) {
        this.httpExtInfo = httpExtInfo;
    }
}

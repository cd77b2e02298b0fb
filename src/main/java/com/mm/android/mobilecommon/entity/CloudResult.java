/*
 * Holds where a cloud record plays and the token it plays with, plus a device serial number that
 * is set separately. The constructor fills only the URL and the token.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * Where and with which token a cloud record plays; "-1" for both when the query failed.
 */
public class CloudResult implements Serializable {
    private String playUrl;
    private String playToken;
    /**
     * The constructor does not set this, so it is null until setDeviceSn is called.
     */
    private String deviceSn;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayToken() {
        return playToken;
    }

    public void setPlayToken(String playToken) {
        this.playToken = playToken;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * There is no no-argument constructor, so every instance starts with both a URL and a token
     * given.
     */
    public CloudResult(String playUrl, String playToken) {
        this.playUrl = playUrl;
        this.playToken = playToken;
    }
}

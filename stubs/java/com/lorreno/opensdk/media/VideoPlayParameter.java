package com.lorreno.opensdk.media;

/** Stand-in: the cloud SDK's parameters of one play or talk request. */
public class VideoPlayParameter {
    private String token;
    private String deviceID;
    private String encryptKey;
    private int platForm;

    public VideoPlayParameter setToken(String token) {
        this.token = token;
        return this;
    }

    public VideoPlayParameter setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public VideoPlayParameter setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public VideoPlayParameter setPlatForm(int platForm) {
        this.platForm = platForm;
        return this;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceID() {
        return deviceID;
    }
}

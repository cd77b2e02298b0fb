package com.mm.Api;

import com.google.gson.Gson;

/** Stand-in for the player component's camera of a device channel (not served anywhere). */
public class DirectBaseCamera extends Camera {
    public LoginParam loginParam = new LoginParam();
    public int channel;
    public int streamType;
    private boolean isEncrypt;
    private String psk;

    public LoginParam getLoginParam() {
        return loginParam;
    }

    public int getChannel() {
        return channel;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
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

    @Override
    public String toJsonString() {
        return new Gson().toJson(this, getClass());
    }
}

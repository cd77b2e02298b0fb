package com.mm.audiotalk.target;

import com.google.gson.Gson;

/** Stand-in for the audio-talk library's RTSP target (not served anywhere): a talk over an RTSP URL. */
public class RTSPTalkTarget implements ITalkTarget {
    private final String className = "RTSPTalkTarget";
    private String url;
    private boolean isEncrypt;
    private String psk;
    private int sampleRate;
    private int sampleDepth;
    private int encodeType;
    private int packType;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    @Override
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}

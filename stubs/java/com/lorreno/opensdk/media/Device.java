package com.lorreno.opensdk.media;

/**
 * Stand-in: a cloud device's state as the cloud SDK knows it. The devices of the stand-in are
 * reached over P2P with their own login (the device SDK stand-in's), not through a cloud media
 * server, and send plain streams.
 */
public class Device {
    private final String devLoginName;
    private final String devLoginPassword;

    Device(String devLoginName, String devLoginPassword) {
        this.devLoginName = devLoginName;
        this.devLoginPassword = devLoginPassword;
    }

    public int getPlatForm() {
        return 0;
    }

    public boolean isEasy4ipDevice() {
        return true;
    }

    public boolean isEncrypt() {
        return false;
    }

    public int getEncryptMode() {
        return 0;
    }

    public String getDevLoginName() {
        return devLoginName;
    }

    public String getDevLoginPassword() {
        return devLoginPassword;
    }
}

/*
 * Plain state holder for two light flags, a countdown int and a phone timestamp. All are set
 * through setters, with no checks.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A camera's light and siren state: which light is on and how long the siren still sounds, from the phone's clock at the answer.
 */
public class SoundCameraStatusInfo implements Serializable {
    /**
     * The two lights are separate flags, so both can be true at once; nothing makes them
     * exclusive.
     */
    private boolean searchLightOn;
    private boolean whiteLightOn;
    private long clientLocalTime;
    /**
     * An int that is zero until set; the class does not state its unit and never lowers it as time
     * passes.
     */
    private int countDownTime;

    public boolean isSearchLightOn() {
        return searchLightOn;
    }

    public void setSearchLightOn(boolean searchLightOn) {
        this.searchLightOn = searchLightOn;
    }

    public boolean isWhiteLightOn() {
        return whiteLightOn;
    }

    public void setWhiteLightOn(boolean whiteLightOn) {
        this.whiteLightOn = whiteLightOn;
    }

    public long getClientLocalTime() {
        return clientLocalTime;
    }

    public void setClientLocalTime(long clientLocalTime) {
        this.clientLocalTime = clientLocalTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }
}

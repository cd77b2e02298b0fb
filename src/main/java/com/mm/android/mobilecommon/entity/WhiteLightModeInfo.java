/*
 * Holds a channel's light state. It is built either empty or with all three values at once, and
 * changed through setters.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A channel's light: whether it has a search light, whether the light is on, and its mode.
 */
public class WhiteLightModeInfo implements Serializable {
    private boolean searchLight;
    private boolean playing;
    /**
     * The mode is free text; no set of valid modes is checked here.
     */
    private String whiteLightMode;

    /**
     * Leaves both flags false and the mode null.
     */
    public WhiteLightModeInfo() {
    }

    /**
     * The argument order is searchLight, playing, mode; the two booleans can be swapped without a
     * compile error.
     */
    public WhiteLightModeInfo(boolean searchLight, boolean playing, String whiteLightMode) {
        this.searchLight = searchLight;
        this.playing = playing;
        this.whiteLightMode = whiteLightMode;
    }

    public boolean isSearchLight() {
        return searchLight;
    }

    public void setSearchLight(boolean searchLight) {
        this.searchLight = searchLight;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getWhiteLightMode() {
        return whiteLightMode;
    }

    public void setWhiteLightMode(String whiteLightMode) {
        this.whiteLightMode = whiteLightMode;
    }
}

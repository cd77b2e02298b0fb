/*
 * The object that travels from the area list to the area config screen inside an Intent, hence
 * Serializable. position indexes armModeInfo.stuArmMode, and position + 1 is the area number used
 * in the saved-name key.
 */
package com.mm.android.direct.alarm.wired.model;

import java.io.Serializable;

/**
 * An area (zone group) of a wired alarm device as its list shows it and passes it on ("dataBean"):\nits name, its arming state and its 0-based position, the area number less one.
 */
public class DataBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form stable across builds of this class.
     */
    private static final long serialVersionUID = 1L;

    private String parentAreaName;
    private int parentArmingState;
    private int position;

    public String getParentAreaName() {
        return parentAreaName;
    }

    public void setParentAreaName(String parentAreaName) {
        this.parentAreaName = parentAreaName;
    }

    public int getParentArmingState() {
        return parentArmingState;
    }

    public void setParentArmingState(int parentArmingState) {
        this.parentArmingState = parentArmingState;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

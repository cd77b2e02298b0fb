/*
 * Carries a motion detection grid's size as row and column counts, together with the chosen cells
 * encoded in the region string. Nothing here checks that the string fits that size.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

/**
 * A channel's motion detection grid: its rows and columns and the selected cells as text.
 */
public class MotionRegionInfo implements Serializable {
    private int row;
    private int column;
    /**
     * The selected cells as text. Its format is set by whoever fills the object, not by this
     * class.
     */
    private String region;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}

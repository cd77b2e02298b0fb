/*
 * Holds PIR settings read from a device: a detection radius, a map from part index to enabled, and
 * the inherited result code.
 */
package com.mm.buss.door.model;

import android.util.SparseBooleanArray;

public class PirInfo extends BaseResult{
    int radius;
    SparseBooleanArray shapedEnable;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public SparseBooleanArray getShapedEnable() {
        return shapedEnable;
    }

    public void setShapedEnable(SparseBooleanArray shapedEnable) {
        this.shapedEnable = shapedEnable;
    }
}

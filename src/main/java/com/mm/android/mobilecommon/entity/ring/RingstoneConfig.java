/*
 * Holds a device's list of sound names and the index of the chosen one. The index is a plain int
 * with no check that it lies inside the list.
 */
package com.mm.android.mobilecommon.entity.ring;

import java.io.Serializable;
import java.util.List;

/**
 * A device's alarm sounds and the one chosen.
 */
public class RingstoneConfig implements Serializable {
    private List<String> list;
    private int ringIndex;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public int getRingIndex() {
        return ringIndex;
    }

    public void setRingIndex(int ringIndex) {
        this.ringIndex = ringIndex;
    }
}

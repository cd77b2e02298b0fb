/*
 * Pairs an index-ordered TreeMap of choices with the chosen index. The map starts null and the
 * index starts at -1. Nothing checks that an index passed to setIndex is a key of the map.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * A device's choices by index and the index that is set (-1 for none).
 */
public class ResponseMapInfo implements Serializable {
    private TreeMap<Integer, String> responseMap;
    private int index = -1;

    public TreeMap<Integer, String> getResponseMap() {
        return responseMap;
    }

    public void setResponseMap(TreeMap<Integer, String> responseMap) {
        this.responseMap = responseMap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

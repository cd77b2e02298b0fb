/*
 * A serializable value whose public fields the constructor sets once; nothing keeps on in step
 * with the device afterwards.
 */
package com.mm.entity;

import java.io.Serializable;

/**
 * One horn (alarm light) output of a device, as AlarmOutManager's light query reports it: its
 * index, the name shown for it and whether it sounds now.
 */
public class AlarmHornInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int index;
    public String name;
    public boolean on;

    public AlarmHornInfo(int index, String name, boolean on) {
        this.index = index;
        this.name = name;
        this.on = on;
    }
}

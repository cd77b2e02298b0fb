/*
 * A plain name and type pair with getters and setters; AlarmTypePopup shows the name and hands the
 * whole item to its listener when it is tapped.
 */
package com.mm.android.messagemodule.common;

/** One entry of the message list's type filter: the name shown and the type it filters by. */
public class AlarmTypeItem {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

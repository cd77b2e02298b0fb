/*
 * An immutable pair of a channel id and a name; being Serializable, it can be put into an Intent
 * extra.
 */
package com.mm.android.direct.cctv.favorite.bean;

import java.io.Serializable;

/** One channel of a favourite group: its channel id and the name kept with it. */
public class FavoriteChannel implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;

    public FavoriteChannel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

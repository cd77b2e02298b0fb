/*
 * A Serializable value that travels in and out of an intent extra. toString returns the name,
 * which is what the ArrayAdapter rows display.
 */
package com.mm.android.direct.commonmodule.commonSpinner;

import java.io.Serializable;

/** One choice of CommonSpinnerActivity: its text, the caller's id, and its check state. */
public class SpinnerItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public int id;
    public boolean selected;
    public boolean enabled = true;

    public SpinnerItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * For example, five cells give three columns, and position 4 falls in row 1, column 1.
 */
package com.mm.uc;

import android.graphics.Rect;

/**
 * Stand-in for the window component's cell layout (not served anywhere): a page of n cells is a
 * square grid of ceil(sqrt(n)) columns, filled row by row.
 */
public class CellWindowPosition {
    private final int mColumns;

    public CellWindowPosition(int splitMode) {
        mColumns = Math.max(1, (int) Math.ceil(Math.sqrt(splitMode)));
    }

    public Rect getCellWindowRect(int position, Rect page) {
        int w = page.width() / mColumns;
        int h = page.height() / mColumns;
        int left = page.left + position % mColumns * w;
        int top = page.top + position / mColumns * h;
        return new Rect(left, top, left + w, top + h);
    }

    /** A maximized cell fills the page. */
    public Rect getOneCellWindowRect(Rect page) {
        return new Rect(page);
    }
}

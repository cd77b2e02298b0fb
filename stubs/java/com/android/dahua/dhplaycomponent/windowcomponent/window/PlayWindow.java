package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the newer play component's play window (not served anywhere): the player's window
 * (com.mm.uc.PlayWindow, with its cells, pages, selection and player) under the newer package;
 * its cells are the newer package's cells.
 */
public class PlayWindow extends com.mm.uc.PlayWindow {
    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public com.mm.uc.CellWindow[] getCellWindowArray(int pageCellNumber) {
        com.mm.uc.CellWindow[] cells = new com.mm.uc.CellWindow[16];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new CellWindow(getContext());
            cells[i].setVisibility(View.GONE);
            cells[i].setPosition(i);
        }
        detachAllViewsFromParent();
        for (int i = 0; i < pageCellNumber; i++) {
            cells[i].setPlayWindow(this);
            cells[i].initCellWindow(getCustomResource(), getEventHandle(), getPolicy());
            if (cells[i].getParent() == null) {
                addView(cells[i]);
            }
        }
        return cells;
    }

    /** The cell of a window index, or null. */
    public CellWindow getCellWindow(int winIndex) {
        Object cell = getWindow(winIndex);
        return cell instanceof CellWindow ? (CellWindow) cell : null;
    }
}

package com.mm.uc;

import android.view.MotionEvent;

/** Stand-in for an interface of the player's window component (not served anywhere): drags that move a page of cells. */
public interface IWindowMove {
    void initWindowMove(PlayWindow playWindow);

    void releaseRefToPlayWindow();

    boolean onCellDown(CellWindow cell, MotionEvent ev);

    boolean onCellMoving(CellWindow cell, MotionEvent ev, MotionEvent lastEv, float xm, float ym, IWindowListener.Direction direction);

    boolean onCellMoveEnd(CellWindow cell, MotionEvent ev, MotionEvent lastEv, float xm, float ym, IWindowListener.Direction direction, boolean isMoved);
}

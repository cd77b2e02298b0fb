/*
 * Turns gesture callbacks into cell-window calls: each down resets the drag and pan flags, and a
 * scroll pans when the cell is zoomed and drags it otherwise. doEndTask must be called on lift to
 * close whichever of the two began. A direction is straight only when one axis exceeds twice the
 * other; for example, dx=30 and dy=10 gives Right.
 */
package com.mm.uc;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for the window component's cell gestures (not served anywhere): a double tap, a drag
 * (moving the cell, or panning it when zoomed) and a fling (a PTZ direction) are handed to the
 * cell window, which passes them on to the play window's events.
 */
public class CellWindowGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final CellWindow mCell;
    private boolean mMoved;
    private boolean mTranslating;

    public CellWindowGestureListener(CellWindow cell) {
        mCell = cell;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mMoved = false;
        mTranslating = false;
        return mCell.onCellMoveDown(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mCell.onDoubleClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mCell.isScaled()) {
            if (!mTranslating) {
                mTranslating = mCell.onTranslateBegin();
            }
            return mCell.onTranslate(e2.getX(), e2.getY());
        }
        mMoved = true;
        return mCell.onCellMoving(e1, e2, -distanceX, -distanceY, direction(e1, e2));
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || mCell.isScaled()) {
            return false;
        }
        IWindowListener.Direction d = direction(e1, e2);
        if (mCell.onFlingBegin(d)) {
            mCell.onFlinging(d);
            mCell.onFlingEnd(d);
        }
        return true;
    }

    /** Ends a drag or pan when the finger is lifted. */
    public void doEndTask(MotionEvent e1, MotionEvent e2, float x, float y) {
        if (mTranslating) {
            mTranslating = false;
            mCell.onTranslateEnd(IWindowListener.Direction.Unkown_Value);
        } else {
            mCell.onCellMoveEnd(e1, e2, x, y, IWindowListener.Direction.Unkown_Value, mMoved);
        }
        mMoved = false;
    }

    static IWindowListener.Direction direction(MotionEvent e1, MotionEvent e2) {
        if (e1 == null || e2 == null) {
            return IWindowListener.Direction.Unkown_Value;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        boolean h = Math.abs(dx) > Math.abs(dy) * 2;
        boolean v = Math.abs(dy) > Math.abs(dx) * 2;
        if (h) {
            return dx < 0 ? IWindowListener.Direction.Left : IWindowListener.Direction.Right;
        }
        if (v) {
            return dy < 0 ? IWindowListener.Direction.Up : IWindowListener.Direction.Down;
        }
        if (dx < 0) {
            return dy < 0 ? IWindowListener.Direction.Left_up : IWindowListener.Direction.Left_down;
        }
        return dy < 0 ? IWindowListener.Direction.Right_up : IWindowListener.Direction.Right_down;
    }
}

package com.mm.uc;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Stand-in for the window component's default policy (not served anywhere): toolbar on top,
 * cells swap when a dragged cell's centre ends over another cell, and a horizontal drag of a
 * third of the window's width turns the page.
 */
public class WindowPolicy implements IWindowPolicy {
    @Override
    public void initWindowPolicy(PlayWindow playWindow) {
    }

    @Override
    public boolean isToolbarOnTop() {
        return true;
    }

    @Override
    public boolean isShowSwapWindowColor() {
        return true;
    }

    @Override
    public boolean isWindowSwapInMoving() {
        return false;
    }

    @Override
    public boolean isWindowSwapInMoveEnd() {
        return true;
    }

    @Override
    public boolean isWindowSwapEventHappen(CellWindow target, CellWindow moving) {
        Rect r = new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        return r.contains((moving.getLeft() + moving.getRight()) / 2, (moving.getTop() + moving.getBottom()) / 2);
    }

    @Override
    public IWindowMove createMoveWindowPolicy() {
        return new PageMove();
    }

    static class PageMove implements IWindowMove {
        private PlayWindow mPlayWindow;
        private float mDownX;

        @Override
        public void initWindowMove(PlayWindow playWindow) {
            mPlayWindow = playWindow;
        }

        @Override
        public void releaseRefToPlayWindow() {
            mPlayWindow = null;
        }

        @Override
        public boolean onCellDown(CellWindow cell, MotionEvent ev) {
            mDownX = ev.getRawX();
            return true;
        }

        @Override
        public boolean onCellMoving(CellWindow cell, MotionEvent ev, MotionEvent lastEv, float xm, float ym, IWindowListener.Direction direction) {
            return mPlayWindow != null;
        }

        @Override
        public boolean onCellMoveEnd(CellWindow cell, MotionEvent ev, MotionEvent lastEv, float xm, float ym, IWindowListener.Direction direction, boolean isMoved) {
            if (mPlayWindow == null || !isMoved || mPlayWindow.getWidth() == 0) {
                return false;
            }
            float dx = ev.getRawX() - mDownX;
            if (Math.abs(dx) < mPlayWindow.getWidth() / 3f) {
                return false;
            }
            int pages = mPlayWindow.getPageCount();
            int page = mPlayWindow.getCurrentPage() + (dx < 0 ? 1 : -1);
            if (page < 0 || page >= pages) {
                return false;
            }
            mPlayWindow.switchToPage(page * mPlayWindow.getPageCellNumber());
            return true;
        }
    }
}

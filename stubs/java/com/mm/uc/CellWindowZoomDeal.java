/*
 * A second finger starts a pinch whose factor is the current span divided by the starting span.
 * Any lift ends the pinch and marks the cell scaled when the factor exceeded 1.
 */
package com.mm.uc;

import android.view.MotionEvent;

/**
 * Stand-in for the window component's pinch handling (not served anywhere): two fingers zoom the
 * cell; the factor goes to the cell window while pinching, and at the end 1 (in) or 2 (out).
 */
public class CellWindowZoomDeal {
    private final CellWindow mCell;
    private float mStartSpan;
    private float mScale = 1f;
    private boolean mZooming;

    public CellWindowZoomDeal(CellWindow cell) {
        mCell = cell;
    }

    /** True while the touch belongs to a pinch. */
    public boolean dealZoomMode(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    mStartSpan = span(ev);
                    mScale = 1f;
                    mZooming = mStartSpan > 0;
                    if (mZooming) {
                        mCell.onZoomBegin();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mZooming && ev.getPointerCount() >= 2) {
                    mScale = span(ev) / mStartSpan;
                    mCell.onDoingZoom(mScale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    mCell.setScaled(mScale > 1f);
                    mCell.onZoomEnd(mScale >= 1f ? 1 : 2);
                    return true;
                }
                break;
            default:
                break;
        }
        return mZooming;
    }

    private static float span(MotionEvent ev) {
        float dx = ev.getX(0) - ev.getX(1);
        float dy = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}

/*
 * Extends the motion grid with a third mode and two outside hooks: the scroll views around the
 * enlarged video, and the video view itself. setMode keeps the scroll views in step with the mode.
 * onMeasure copies the video's size so the grid's cells line up with the picture. Both hooks may
 * be left unset, in which case the view behaves like its base class.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The motion area grid of the older detect area screen: besides adding (mode 0) and removing
 * (mode 1) cells, mode 2 leaves touches to the scroll views around the enlarged video, so the
 * user can move over it.
 */
public class MotionAreaView extends NewMotionAreaView {
    public static final int MODE_DRAG = 2;

    private CustomScrollView verticalScroll;
    private CustomHScrollView horizontalScroll;
    private View playView;

    public MotionAreaView(Context context) {
        super(context);
    }

    public MotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scroll views that move the enlarged video; they scroll only in drag mode. */
    public void setScrollViews(CustomScrollView verticalScroll, CustomHScrollView horizontalScroll) {
        this.verticalScroll = verticalScroll;
        this.horizontalScroll = horizontalScroll;
    }

    /** The video the grid lies over; the grid takes its size, so the cells cover the picture. */
    public void setPlayView(View playView) {
        this.playView = playView;
        requestLayout();
    }

    /**
     * Falls back to normal measuring until the video has a non-zero measured size, for example
     * before the video's first layout pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (playView != null && playView.getMeasuredWidth() > 0 && playView.getMeasuredHeight() > 0) {
            setMeasuredDimension(playView.getMeasuredWidth(), playView.getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * In mode 0 or 1 the scroll views are switched off, so finger moves reach the grid. In mode 2
     * they scroll, and the grid declines touches because isEditing is then false. Scroll views set
     * after a setMode call keep their own state until the next setMode.
     */
    @Override
    public void setMode(int mode) {
        super.setMode(mode);
        boolean drag = mode == MODE_DRAG;
        if (verticalScroll != null) {
            verticalScroll.setScrollEnable(drag);
        }
        if (horizontalScroll != null) {
            horizontalScroll.setScrollEnable(drag);
        }
    }
}

/*
 * Wraps HorizontalScrollView with one switch, scrollEnable, which both touch hooks check first.
 * While it is false, the view neither takes touches away from its children nor scrolls on touches
 * it receives. MotionAreaView flips the switch whenever its mode changes.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view whose scrolling can be switched off, so that touches reach the motion area
 * drawn inside it while the area is edited.
 */
public class CustomHScrollView extends HorizontalScrollView {
    private boolean scrollEnable = true;

    public CustomHScrollView(Context context) {
        super(context);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnable = enable;
    }

    /**
     * The && short-circuits, so while scrolling is disabled the base scroll logic never sees these
     * events and the children keep them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }
}

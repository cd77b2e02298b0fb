/*
 * Wraps ScrollView with the same scrollEnable switch as its horizontal partner. Both touch hooks
 * test the switch before the base class runs, so a disabled view leaves vertical drags to its
 * children. MotionAreaView sets the switch from its mode.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A vertical scroll view whose scrolling can be switched off, so that touches reach the motion area
 * drawn inside it while the area is edited.
 */
public class CustomScrollView extends ScrollView {
    private boolean scrollEnable = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning false without asking the base class means the view never scrolls on these touches,
     * and each event counts as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }
}

/*
 * Horizontal scroll view with no fading edges whose scrolling stays off until
 * setScrollEnable(true) is called.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHScrollView extends HorizontalScrollView {

    // 滚动禁用和启用标志
    private boolean scrollEnabled = false;

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFadingEdgeLength(0);
    }

    /**
     * @param enabled 内容能否滚动：true能够滚动，false禁止滚动
     */
    public void setScrollEnable(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * super runs first, so its gesture tracking still sees every event; with the flag false the
     * result is dropped and the touch stays with the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (super.onInterceptTouchEvent(ev) && scrollEnabled) {
            return true;
        }
        return false;
    }
}

/*
 * Vertical scroll view with zero fading edge length that takes touches from its children only
 * after setScrollEnable(true).
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{
    /** 滚动禁用和启用标志*/
    private boolean scrollEnabled = false;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFadingEdgeLength(0);
    }

    /**
     * 设置是否可以滚动
     */
    public void setScrollEnable(boolean enable){
        this.scrollEnabled = enable;
    }

    /**
     * Returning false keeps the gesture with the children even when the scroll view itself would
     * have claimed it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(super.onInterceptTouchEvent(ev) && scrollEnabled)
            return true;
        return false;
    }
}

/*
 * Forwards both constructors to the shared animated pager without change, so a layout inflating
 * this class name gets the parent's paging and page transitions.
 */
package com.mm.android.direct.commonmodule.widget.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The animated pager under the name the local file screens' layout uses.
 */
public class JazzyViewPager extends com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager {

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.mm.android.direct.commonmodule.widget.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The animated pager under the name the local file screens use, with its position calls under
 * their short names.
 */
public class JazzyViewPager extends com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager {

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setObjectForPosition. */
    public void a(Object object, int position) {
        setObjectForPosition(object, position);
    }

    /** findViewFromObject. */
    public View a(int position) {
        return findViewFromObject(position);
    }
}

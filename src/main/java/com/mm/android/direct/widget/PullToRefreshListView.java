/*
 * Adds no behaviour to ListView. The three constructors forward to it, so the view can be built in
 * code, inflated from XML, or inflated with a default style.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The push message list of the direct screens: a ListView that layouts name by this class. */
public class PullToRefreshListView extends ListView {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from a layout.
     */
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

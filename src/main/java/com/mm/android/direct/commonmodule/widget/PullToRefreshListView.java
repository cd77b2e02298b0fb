/*
 * Adds no behaviour to the shared pull-to-refresh list. Its three constructors forward context,
 * attributes and style to the parent, so layouts inflating this class name get that list.
 */
package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The message list view under the name the older push screens use.
 */
public class PullToRefreshListView extends com.mm.android.mobilecommon.widget.PullToRefreshListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

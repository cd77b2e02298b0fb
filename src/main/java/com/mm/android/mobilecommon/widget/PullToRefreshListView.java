/*
 * Every constructor adds an empty, unselectable header row. Positions in click callbacks are
 * therefore one past the adapter's own: its first row arrives as position 1.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The message lists' list view. Its first row is the pull-down header, so the lists' rows start at
 * position 1.
 */
public class PullToRefreshListView extends ListView {

    public PullToRefreshListView(Context context) {
        super(context);
        addRefreshHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addRefreshHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addRefreshHeader(context);
    }

    private void addRefreshHeader(Context context) {
        // null data and false for isSelectable: the header adds no item and cannot be clicked.
        addHeaderView(new View(context), null, false);
    }
}

/*
 * What the item manager needs from an adapter: the view id of the SwipeLayout for each position,
 * and a way to redraw all rows.
 */
package com.mm.android.mobilecommon.widget.swipe.interfaces;

/**
 * An adapter whose rows hold a SwipeLayout.
 */
public interface SwipeAdapterInterface {

    /** The id of the SwipeLayout in the row at the position. */
    int getSwipeLayoutResourceId(int position);

    void notifyDataSetChanged();
}

/*
 * Gives the SwipeLayout.SwipeListener callbacks empty bodies, so a subclass can override just the
 * open, close, update or release events it needs and inherits no-ops for the rest.
 */
package com.mm.android.mobilecommon.widget.swipe;

/**
 * Empty swipe listener
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }


}

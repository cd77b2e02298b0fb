/*
 * Lets callers close an open row by its adapter position.
 */
package com.mm.android.mobilecommon.widget.swipe.interfaces;

/**
 * Rows that can be closed by position.
 */
public interface SwipeItemInterface {
    void closeItem(int position);
}

/*
 * Gives the door station preview's landscape layout a class of its own, taking every button and
 * its tap handling unchanged from PlayBottomControlView.
 */
package com.mm.android.playphone.preview.door.controlviews;

import android.content.Context;
import android.util.AttributeSet;

/** The door station preview's controls in landscape: the same buttons as in portrait. */
public class PlayBottomControlViewHor extends PlayBottomControlView {

    public PlayBottomControlViewHor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the newer play component's cell of a play window (not served anywhere): the player's cell under the newer package. */
public class CellWindow extends com.mm.uc.CellWindow implements com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow {
    public CellWindow(Context context) {
        super(context);
    }

    public CellWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

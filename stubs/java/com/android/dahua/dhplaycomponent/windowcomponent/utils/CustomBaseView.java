package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.widget.RelativeLayout;

/** Stand-in for the newer play component's overlay view of a cell (not served anywhere): a view laid over a cell's picture. */
public class CustomBaseView extends RelativeLayout {
    public CustomBaseView(Context context) {
        super(context);
    }
}

/*
 * Passes the layout constructor through and offers the parent's updateBar under the name
 * setStrength, handing the strength over unchanged.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The password strength bar under the name the device-add screens use.
 */
public class PwdStrengthBar extends com.mm.android.direct.widget.PwdStrengthBar {

    public PwdStrengthBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrength(int strength) {
        updateBar(strength);
    }
}

/*
 * Converts dp to pixels, using DensityUtils' rounding, and hides the soft keyboard.
 */
package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Sizes in pixels and hiding the soft keyboard.
 */
public class DisplayUtils {

    public static int dipToPx(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static void hideSoftInput(Activity activity) {
        // A null activity or a window with no focused view leaves the keyboard as it is.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

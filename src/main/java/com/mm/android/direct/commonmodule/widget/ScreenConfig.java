/*
 * Holds the display density in a static field that init overwrites from an activity's metrics; it
 * stays 1 until then, and a null activity leaves it unchanged.
 */
package com.mm.android.direct.commonmodule.widget;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's density, read from a screen by init.
 */
public class ScreenConfig {

    public static float density = 1f;

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
    }
}

/*
 * Converts dp to pixels, reads the status bar height, guards against quick repeated taps, and
 * enables, shows or hides several views in one call.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.view.View;

/**
 * Sizes in pixels, quick-tap checks and enabling or showing several views at once.
 */
public class DensityUtils {

    /**
     * One timestamp for the whole process, so a tap on one button counts against a tap on another.
     */
    private static long lastClickTime;

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 to round to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the system dimension up by name; when it is not found, the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when this tap came less than the interval after the one before. */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        // For example, with the last tap at 1000 ms, a tap at 1300 ms and an interval of 500 gives
        // true. The time is recorded even for a fast tap, so taps every 300 ms stay fast. The very
        // first call compares with 0, so it returns false.
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(500);
    }

    public static void setViewsEnabled(boolean enabled, View... views) {
        ViewStateUtils.setViewsEnabled(enabled, views);
    }

    public static void setViewsVisibility(int visibility, View... views) {
        // Every view passed in must be non-null.
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewsVisible(boolean visible, View... views) {
        setViewsVisibility(visible ? View.VISIBLE : View.GONE, views);
    }
}

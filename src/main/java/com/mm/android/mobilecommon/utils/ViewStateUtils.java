/*
 * Enables or disables a group of views, dimming disabled ones to half opacity and restoring
 * enabled ones.
 */
package com.mm.android.mobilecommon.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewStateUtils {

    /**
     * 设置视图的可用状态
     */
    public static void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (enabled) {
                view.setEnabled(enabled);
                // Removes the dimming animation left by an earlier disable.
                view.clearAnimation();
            } else {
                // A zero-length alpha animation with fill-after holds the view at 50% opacity
                // until clearAnimation runs in the enabled branch.
                Animation alpha = new AlphaAnimation(1, 0.5f);
                alpha.setDuration(0); // Make animation instant
                alpha.setInterpolator(new AccelerateDecelerateInterpolator());
                alpha.setFillEnabled(true);
                alpha.setFillAfter(true);
                view.startAnimation(alpha);
                view.setEnabled(enabled);
            }
        }
    }

}

/*
 * Plays a one-shot fly effect on an ImageView. It decodes a 400x400 thumbnail into the view and
 * places it over a grid cell. Over one second it moves and scales it toward the lower-left of the
 * screen, then fades it out over three seconds and hides it. The running set and the fade live in
 * static fields, so one flight exists at a time across all callers, and a new call or
 * cancelAnimations stops the previous one first.
 */
package com.mm.android.mobilecommon.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class ImageFlyAnimator {

    /**
     * Target size of the decoded thumbnail and of the view after scaling; endScale and the end
     * position are derived from it.
     */
    private static int thumbWidth = 400;
    private static int thumbHeight = 400;

    /**
     * Shared across calls so a later call or cancelAnimations can stop a flight or fade still in
     * progress.
     */
    private static AnimatorSet animatorSet;
    private static ObjectAnimator alphaAnimator;

    public static void startFlyAnimation(Activity context,
                                         String thumbPath,
                                         final ImageView flyView,
                                         float xStart,
                                         float yStart,
                                         int cellWidth,
                                         int cellHeight) {

        // Cancelling a running Animator also delivers onAnimationEnd, so cancelling the set here
        // can start a fresh fade that the next step cancels; that fade's end listener hides the
        // view, which is why visibility and alpha are reset only afterward.
        if (animatorSet != null && animatorSet != null) {
            animatorSet.cancel();
        }

        if (alphaAnimator != null && alphaAnimator != null) {
            alphaAnimator.cancel();
        }

        // ThumbnailDecoder crops the file to exactly thumbWidth by thumbHeight pixels.
        final Bitmap bitmap = ThumbnailDecoder.decodeThumbnail(thumbPath, thumbWidth, thumbHeight);
        flyView.setImageBitmap(bitmap);
        flyView.setScaleType(ImageView.ScaleType.FIT_XY);

        flyView.setVisibility(View.VISIBLE);
        flyView.setScaleX(1.0f);
        flyView.setScaleY(1.0f);
        flyView.setX(xStart);
        flyView.setY(yStart);

        // The layout size is set from the cell so the view first covers the tapped cell before any
        // scaling.
        ViewGroup.LayoutParams params = flyView.getLayoutParams();
        params.width = cellWidth;
        params.height = cellWidth;
        flyView.setLayoutParams(params);

        // Scale that makes the cell-sized view reach thumbWidth pixels, for example 400 / 200 =
        // 2.0 for a 200-pixel cell.
        float endScale = thumbWidth * 1.0f / cellWidth;
        float endX = 0;
        float endY = 0;
        flyView.setAlpha(1);

        // Without an Activity the thumbnail is shown at the start position but is never animated
        // or hidden.
        if (context != null) {
            WindowManager windowManager = context.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                int heightPixels = display.getHeight();

                // Scaling pivots on the view centre, so an x of (thumbWidth - cellWidth) / 2 puts
                // the scaled image's left edge at 0; a 200-pixel cell gives endX = 100 and the
                // 400-pixel image spans 0 to 400.
                endX = -(cellWidth - thumbWidth) / 2;

                endY = heightPixels - 250 - thumbHeight - (cellHeight - thumbWidth) / 2;
            } else {
                int heightPixels = display.getHeight();

                endY = heightPixels - thumbWidth - (cellHeight - thumbWidth) / 2 - 400;
                endX = -(cellWidth - thumbWidth) / 2;

            }

            animatorSet = new AnimatorSet();
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(flyView, "x", xStart, endX);
            xAnimator.setDuration(1000);

            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(flyView, "y", yStart, endY);
            yAnimator.setDuration(1000);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(flyView, "scaleX", 1.0f, endScale);
            scaleXAnimator.setDuration(1000);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(flyView, "scaleY", 1.0f, endScale);
            scaleYAnimator.setDuration(1000);
            // All four animators run together for 1000 ms; the set duration matches the individual
            // ones.
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, xAnimator, yAnimator);
            animatorSet.setDuration(1000);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The fade is stored in the static field so a later call can cancel it; its
                    // end, reached normally or by cancel, sets the view to GONE.
                    alphaAnimator = ObjectAnimator.ofFloat(flyView, "alpha", 1.0f, 0.0f);
                    alphaAnimator.setDuration(3000);
                    alphaAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            flyView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    alphaAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animatorSet.start();
        }
    }

    public static void cancelAnimations() {
        // Cancelling the set may start a fade through its end listener; cancelling alphaAnimator
        // afterward stops that fade and hides the view, so these two blocks must stay in this
        // order.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    public static TranslateAnimation createTranslateAnimation(long millis) {
        // Slides a view horizontally from one of its own widths to the right back to its laid-out
        // position, with no vertical movement, over millis milliseconds.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(millis);

        return animation;
    }

}

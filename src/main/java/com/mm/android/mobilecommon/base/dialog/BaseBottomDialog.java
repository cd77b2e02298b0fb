/*
 * Slides a dialog's content up from the bottom of the screen when it attaches to a window, and
 * back down when it is dismissed. dismiss is routed to the exit animation, and the real Dialog
 * dismissal runs only from that animation's end callback, or at once when exitAnimation is null.
 * The isEntering and isExiting flags are set by animation listeners and make touch and back events
 * be swallowed while either slide runs. onStart stretches the root to full size and anchors both
 * it and the window to the bottom.
 */
package com.mm.android.mobilecommon.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public abstract class BaseBottomDialog<T extends BaseBottomDialog<T>> extends BaseDialog<T> {
    /**
     * Duration in milliseconds, applied to each animation just before it starts, so a change takes
     * effect on the next show or dismiss.
     */
    protected long animDuration = 300;
    /**
     * The Y delta goes from 1.0 to 0.0 of the content's own height, so the content starts one full
     * height below its resting place and slides up.
     */
    protected Animation enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    /**
     * The mirror of the enter animation: a Y delta from 0.0 to 1.0 moves the content down by its
     * own height.
     */
    protected Animation exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    protected boolean isEntering;
    protected boolean isExiting;

    @Override // android.app.Dialog
    protected void onStart() {
        super.onStart();
        this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Both the root layout and the window are anchored at the bottom.
        this.rootLayout.setGravity(Gravity.BOTTOM);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public BaseBottomDialog(Context context) {
        super(context);
    }

    @Override // com.mm.android.mobilecommon.base.dialog.BaseDialog
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after BaseDialog has sized contentLayout, so the slide distance uses the final
        // height.
        startEnterAnimation();
    }

    @Override // android.app.Dialog
    public void dismiss() {
        // Does not close the window here; closing waits for the exit animation to end.
        startExitAnimation();
    }

    protected void startEnterAnimation() {
        if (this.enterAnimation != null) {
            this.enterAnimation.setDuration(this.animDuration);
            // The listener is set anew on each start, so the isEntering flag follows the current
            // run.
            this.enterAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    BaseBottomDialog.this.isEntering = true;
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    BaseBottomDialog.this.isEntering = false;
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.contentLayout.startAnimation(this.enterAnimation);
            return;
        }
        // Without an enter animation the content shows at once.
    }

    protected void startExitAnimation() {
        if (this.exitAnimation != null) {
            this.exitAnimation.setDuration(this.animDuration);
            this.exitAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    BaseBottomDialog.this.isExiting = true;
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    BaseBottomDialog.this.isExiting = false;
                    // The qualified super call reaches Dialog's dismiss and skips this class's
                    // override, which would only start the exit animation again.
                    BaseBottomDialog.super.dismiss();
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.contentLayout.startAnimation(this.exitAnimation);
            return;
        }
        super.dismiss();
    }

    /**
     * Touches are consumed while a slide runs, so they never reach the dialog's default touch
     * handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isEntering || this.isExiting) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A back press during an animation is dropped, not deferred until it ends.
     */
    public void onBackPressed() {
        if (!this.isEntering && !this.isExiting) {
            super.onBackPressed();
        }
    }
}

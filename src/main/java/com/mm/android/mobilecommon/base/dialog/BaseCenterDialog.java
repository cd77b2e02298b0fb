/*
 * Centres a dialog's content and fades it in from transparent to opaque when the dialog attaches
 * to a window. dismiss is routed through startExitAnimation, which closes through Dialog's
 * dismiss, either after an exit animation set ends or at once when no set is present. The
 * isEntering and isExiting flags are kept by animation listeners and make touch and back events be
 * ignored while an animation runs. onStart stretches the root to full size and centres both it and
 * the window.
 */
package com.mm.android.mobilecommon.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

public abstract class BaseCenterDialog<T extends BaseCenterDialog<T>> extends BaseDialog<T> {
    /**
     * Milliseconds set on the whole AnimationSet before each start; the set passes the duration on
     * to each child animation.
     */
    protected long animDuration = 200;
    /**
     * Built with shareInterpolator false, so each added animation keeps its own interpolator.
     */
    private AnimationSet enterAnimationSet = new AnimationSet(false);
    private AnimationSet exitAnimationSet;
    protected boolean isEntering;
    protected boolean isExiting;

    @Override // android.app.Dialog
    protected void onStart() {
        super.onStart();
        this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Centres content in the full-screen root and the window.
        this.rootLayout.setGravity(Gravity.CENTER);
        getWindow().setGravity(Gravity.CENTER);
    }

    public BaseCenterDialog(Context context) {
        super(context);
        // A fade from fully transparent to opaque; any further animation added to this set would
        // run together with it.
        this.enterAnimationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
    }

    @Override // com.mm.android.mobilecommon.base.dialog.BaseDialog
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Started after BaseDialog has fixed contentLayout's size, so the fade covers the final
        // layout.
        startEnterAnimation();
    }

    @Override // android.app.Dialog
    public void dismiss() {
        // Closing goes through startExitAnimation rather than straight to Dialog's dismiss.
        startExitAnimation();
    }

    protected void startEnterAnimation() {
        if (this.enterAnimationSet != null) {
            this.enterAnimationSet.setDuration(this.animDuration);
            this.enterAnimationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    BaseCenterDialog.this.isEntering = true;
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    // Clearing the flag here lets touch and back events through again once the
                    // fade ends.
                    BaseCenterDialog.this.isEntering = false;
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.contentLayout.startAnimation(this.enterAnimationSet);
            return;
        }
        super.dismiss();
    }

    protected void startExitAnimation() {
        if (this.exitAnimationSet != null) {
            this.exitAnimationSet.setDuration(this.animDuration);
            this.exitAnimationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    BaseCenterDialog.this.isExiting = true;
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    BaseCenterDialog.this.isExiting = false;
                    // The qualified super call reaches Dialog's dismiss; a plain dismiss() would
                    // re-enter startExitAnimation.
                    BaseCenterDialog.super.dismiss();
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.contentLayout.startAnimation(this.exitAnimationSet);
            return;
        }
        super.dismiss();
    }

    /**
     * Touches are swallowed while either animation runs.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isEntering || this.isExiting) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A back press is ignored unless no animation is running.
     */
    public void onBackPressed() {
        if (!this.isEntering && !this.isExiting) {
            super.onBackPressed();
        }
    }
}

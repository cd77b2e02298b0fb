/*
 * Extends PopupWindow with dimming of the screen behind it. attachActivity remembers the activity
 * and lowers its window's alpha; dismiss restores the alpha and forgets the activity. The static
 * helper is also what PopWindowFactory uses to light the screen again.
 */
package com.mm.android.playmodule.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop window of the play screens: its content over the play window, the screen behind it dimmed
 * while it shows (attachActivity) and lit again when it closes.
 */
public class BasePopWindow extends PopupWindow {
    protected final Object presenter;
    private Activity activity;

    public BasePopWindow(View content, boolean portrait, Object presenter) {
        // The window is full width in portrait and as wide as its content in landscape. The last
        // argument makes it focusable.
        super(content, portrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.presenter = presenter;
        // Lets the window be told of touches that land outside it.
        setOutsideTouchable(true);
    }

    public void attachActivity(Activity activity) {
        attachActivity(activity, true);
    }

    /** Dims the screen behind the window until it is dismissed. */
    public void attachActivity(Activity activity, boolean dim) {
        // The activity is kept even when dim is false, so dismiss still sets its alpha back to 1.
        this.activity = activity;
        if (dim) {
            setBackgroundAlpha(activity, 0.5f);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field makes a second dismiss leave the activity's alpha alone.
        if (activity != null) {
            setBackgroundAlpha(activity, 1f);
            activity = null;
        }
    }

    /**
     * Changes the alpha of the activity's whole window, so 0.5 makes that window half transparent.
     * A null activity or a missing window is ignored.
     */
    static void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}

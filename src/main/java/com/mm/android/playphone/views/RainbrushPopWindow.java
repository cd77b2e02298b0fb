/*
 * Keeps the wiper pop window with the same calls as the PTZ window. setPresenter stores the
 * presenter, and dimBackground attaches the window to the activity through the base window's
 * attachActivity. refresh asks the content view to lay itself out again.
 */
package com.mm.android.playphone.views;

import android.app.Activity;
import android.view.View;

import com.mm.android.playmodule.mvp.presenter.PlayPresenter2;
import com.mm.android.playmodule.views.popwindow.BasePopWindow;

/**
 * The preview's wiper (rain brush) pop window under the top bar. The wiper's device command is not
 * known to the app's code, so the window offers no control yet.
 */
public class RainbrushPopWindow extends BasePopWindow {
    private PlayPresenter2 playPresenter;

    public RainbrushPopWindow(View content, boolean portrait, Object presenter) {
        super(content, portrait, presenter);
    }

    public void setPresenter(PlayPresenter2 presenter) {
        this.playPresenter = presenter;
    }

    public void dimBackground(Activity activity) {
        attachActivity(activity);
    }

    public void refresh() {
        getContentView().requestLayout();
    }
}

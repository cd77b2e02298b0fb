/*
 * Fills the pop window's content, which must be a ViewGroup, with six press-and-hold PTZ buttons:
 * up, down, left, right, zoom in and zoom out. The two parallel arrays pair each label with its
 * operation by index, so they must keep the same length and order. A touch down starts the
 * operation through the presenter, and a release or cancel stops it. Nothing moves until
 * setPresenter has supplied the presenter. dimBackground hands the activity to the base window,
 * and refresh asks the content to lay itself out again.
 */
package com.mm.android.playphone.views;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;

import com.mm.android.playmodule.mvp.presenter.PlayPresenter2;
import com.mm.android.playmodule.views.popwindow.BasePopWindow;

/** The preview's PTZ pad in a pop window under the top bar. */
public class PtzPopWindow extends BasePopWindow {
    private PlayPresenter2 playPresenter;

    public PtzPopWindow(View content, boolean portrait, Object presenter) {
        super(content, portrait, presenter);
        int[] names = {PlayModuleResources.PlayStrings.play_up, PlayModuleResources.PlayStrings.play_down,
                PlayModuleResources.PlayStrings.play_left, PlayModuleResources.PlayStrings.play_right,
                PlayModuleResources.PlayStrings.play_zoom_in, PlayModuleResources.PlayStrings.play_zoom_out};
        PTZDispatcher.PtzOperationType[] types = {PTZDispatcher.PtzOperationType.up, PTZDispatcher.PtzOperationType.down,
                PTZDispatcher.PtzOperationType.left, PTZDispatcher.PtzOperationType.right,
                PTZDispatcher.PtzOperationType.zoomin, PTZDispatcher.PtzOperationType.zoomout};
        ViewGroup pad = (ViewGroup) content;
        for (int i = 0; i < names.length; i++) {
            final PTZDispatcher.PtzOperationType type = types[i];
            Button button = new Button(content.getContext());
            button.setText(names[i]);
            button.setTag(type);
            // The camera moves while the button is held.
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // operatePtz gets false to start the movement and true to stop it. A press
                    // while no presenter is set is ignored, and so is its release.
                    if (playPresenter != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        playPresenter.operatePtz(type, false);
                    } else if (playPresenter != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                        playPresenter.operatePtz(type, true);
                    }
                    // Returning false leaves the event to the button itself, so it still shows its
                    // pressed state and handles clicks as usual.
                    return false;
                }
            });
            pad.addView(button);
        }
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

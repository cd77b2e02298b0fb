package com.mm.android.playphone.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mm.android.playmodule.PlayModuleResources;

import com.mm.android.playmodule.mvp.presenter.PlayPresenter2;
import com.mm.android.playmodule.views.popwindow.BasePopWindow;

/** The preview's wiper (rain brush) control in a pop window under the top bar. */
public class RainbrushPopWindow extends BasePopWindow {
    private PlayPresenter2 playPresenter;

    public RainbrushPopWindow(View content, boolean portrait, Object presenter) {
        super(content, portrait, presenter);
        Button wipe = new Button(content.getContext());
        wipe.setText(PlayModuleResources.PlayStrings.h_play_wiper);
        wipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playPresenter != null) {
                    playPresenter.wipeOnce();
                }
            }
        });
        ((ViewGroup) content).addView(wipe);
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

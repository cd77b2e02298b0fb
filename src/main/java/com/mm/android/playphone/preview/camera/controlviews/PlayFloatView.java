/*
 * Rebuilds its buttons on every show: split mode gets one button per PlayHelper.SpliteMode,
 * labelled with its window count and tagged with the mode, and stream mode gets main and sub; any
 * other mode leaves it empty and hidden. A split click sets the presenter's window count, a stream
 * click sets stream type 1 for sub or 0 for main, and either one hides the view.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.helper.PlayHelper;

/** A choice floating over the windows: the split (1, 4, 9, 16 windows) or the stream (main, sub). */
public class PlayFloatView extends PlayControlBar {

    public enum FloatMode {
        stream, split, zoom, rotate, netadapt, color, preset
    }

    private FloatMode mode;

    public PlayFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void show(FloatMode mode) {
        this.mode = mode;
        // Clears the previous mode's buttons so they don't pile up across calls.
        removeAllViews();
        if (mode == FloatMode.split) {
            for (PlayHelper.SpliteMode split : PlayHelper.SpliteMode.values()) {
                Button button = new Button(getContext());
                button.setText(String.valueOf(split.getCount()));
                button.setTag(split);
                button.setOnClickListener(this);
                addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        } else if (mode == FloatMode.stream) {
            addButton(PlayModuleResources.PlayStrings.play_main_stream);
            addButton(PlayModuleResources.PlayStrings.play_sub_stream);
        }
        // For example show(zoom) adds nothing, so the view stays hidden.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(android.view.View v) {
        // Split buttons carry a SpliteMode tag, not an Integer, so they are caught here before the
        // base class casts the tag.
        if (v.getTag() instanceof PlayHelper.SpliteMode) {
            presenter.setWindowCount(((PlayHelper.SpliteMode) v.getTag()).getCount());
            hide();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onButton(int textId) {
        // Any id reaching here other than sub stream selects main (0).
        presenter.setStreamType(textId == PlayModuleResources.PlayStrings.play_sub_stream ? 1 : 0);
        hide();
    }
}

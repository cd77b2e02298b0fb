/*
 * Configuration bar with a button per colour plus reset and back. A colour click posts
 * CHILD_CONTROL_ACTION with control type 4 plus the colour's index, so the screen opens the colour
 * control; reset calls resert on the presenter's colours, and back posts
 * HIDE_ALL_POP_WINDOWS_ACTION.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.android.playmodule.helper.PlayHelper;

/**
 * The live preview's configuration bar (the camera's picture colours, read when it opens): each
 * colour opens the colour control over the window (control types 4-7), reset puts them back to
 * the middle, back returns to the tools.
 */
public class PlayBottomConfigView extends PlayControlBar {
    /**
     * The index gives the control type (brightness 4, contrast 5, hue 6, saturation 7) and must
     * match the order of PlayColorChildControlView's NAMES.
     */
    private static final int[] COLOURS = {PlayModuleResources.PlayStrings.play_brightness, PlayModuleResources.PlayStrings.play_contrast,
            PlayModuleResources.PlayStrings.play_hue, PlayModuleResources.PlayStrings.play_saturation};

    public PlayBottomConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int id : COLOURS) {
            addButton(id);
        }
        addButton(PlayModuleResources.PlayStrings.play_reset);
        addButton(PlayModuleResources.PlayStrings.play_back);
    }

    @Override
    protected void onButton(int textId) {
        for (int i = 0; i < COLOURS.length; i++) {
            if (textId == COLOURS[i]) {
                Bundle bundle = new Bundle();
                // For example hue, at index 2, posts 6.
                bundle.putInt("integer_param", 4 + i);
                PlayHelper.postEvent(PlayConstants.CHILD_CONTROL_ACTION, bundle);
            }
        }
        // Skipped while getColors is null; the presenter must be set before any click, as it is
        // used without a check.
        if (textId == PlayModuleResources.PlayStrings.play_reset && presenter.getColors() != null) {
            presenter.getColors().resert();
        } else if (textId == PlayModuleResources.PlayStrings.play_back) {
            PlayHelper.postEvent(PlayConstants.HIDE_ALL_POP_WINDOWS_ACTION);
        }
    }
}

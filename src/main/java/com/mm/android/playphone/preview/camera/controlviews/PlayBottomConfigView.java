package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.android.playmodule.helper.PlayHelper;

/** The live preview's configuration bar (the camera's picture settings), back to the tools by its close button. */
public class PlayBottomConfigView extends PlayControlBar {
    public PlayBottomConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton(PlayModuleResources.PlayStrings.h_play_color);
        addButton(PlayModuleResources.PlayStrings.h_play_back);
    }

    @Override
    protected void onButton(int textId) {
        if (textId == PlayModuleResources.PlayStrings.h_play_color) {
            PlayHelper.postEvent(PlayConstants.COLOR_ACTION);
        } else if (textId == PlayModuleResources.PlayStrings.h_play_back) {
            PlayHelper.postEvent(PlayConstants.HIDE_ALL_POP_WINDOWS_ACTION);
        }
    }
}

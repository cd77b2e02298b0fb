package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.android.playmodule.helper.PlayHelper;

/** The colour control over the play window. */
public class PlayColorChildControlView extends PlayChildControlView {
    public PlayColorChildControlView(Context context) {
        super(context);
        addButton(PlayModuleResources.PlayStrings.h_play_color);
    }

    @Override
    protected void onButton(int textId) {
        PlayHelper.postEvent(PlayConstants.COLOR_ACTION);
    }
}

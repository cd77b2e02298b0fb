/*
 * Child control with one PTZ button, whose click posts PTZ_ACTION through PlayControlBar.onClick.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;

import com.mm.android.playmodule.PlayModuleResources;

/** The PTZ control over the play window (opens the PTZ pad). */
public class PlayPtzChildControlView extends PlayChildControlView {
    public PlayPtzChildControlView(Context context) {
        super(context);
        addButton(PlayModuleResources.PlayStrings.play_ptz);
    }
}

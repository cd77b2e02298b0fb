/*
 * Top bar of five buttons, all handled in PlayControlBar.onClick; setPushMode hides split,
 * favourites and close, leaving stream and PTZ for push preview.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.playmodule.PlayModuleResources;

/** The live preview's bar over the windows: split, stream, PTZ, favourites, closing the window. */
public class PlayTopControlView extends PlayControlBar {
    public PlayTopControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton(PlayModuleResources.PlayStrings.play_split);
        addButton(PlayModuleResources.PlayStrings.play_stream);
        addButton(PlayModuleResources.PlayStrings.play_ptz);
        addButton(PlayModuleResources.PlayStrings.play_favorite);
        addButton(PlayModuleResources.PlayStrings.play_close);
    }
}

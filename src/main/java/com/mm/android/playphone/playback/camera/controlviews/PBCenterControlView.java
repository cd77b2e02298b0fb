/*
 * Builds the playback centre row as slower, play-pause, faster; clicks reach the parent's onClick,
 * and only play-pause is kept, so updatePlayState can mark it selected while the window is
 * playing.
 */
package com.mm.android.playphone.playback.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.mm.android.playmodule.PlayModuleResources;

/** The playback screen's play controls: play or pause, slower, faster. */
public class PBCenterControlView extends PBControlButtons {
    private final Button play;

    public PBCenterControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton(PlayModuleResources.PlayStrings.play_slower);
        play = addButton(PlayModuleResources.PlayStrings.play_play_pause);
        addButton(PlayModuleResources.PlayStrings.play_faster);
    }

    public void updatePlayState(int state) {
        showPlayState(play, state);
    }
}

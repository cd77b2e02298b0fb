/*
 * Centre bar of snapshot, record and sound, all handled by PlayControlBar.onClick; it also holds a
 * CenterMode that the screen sets and reads, which this class does not act on.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.playmodule.PlayModuleResources;

/** The live preview's window tools under the windows: snapshot, record, sound. */
public class PlayCenterControlView extends PlayControlBar {

    /** What the center shows: the tools, or a camera's PIR settings. */
    public enum CenterMode {
        normal, pir
    }

    /**
     * Starts as normal; setCenterMode only stores the mode and changes nothing on screen.
     */
    private CenterMode centerMode = CenterMode.normal;

    public PlayCenterControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton(PlayModuleResources.PlayStrings.play_snapshot);
        addButton(PlayModuleResources.PlayStrings.play_record);
        addButton(PlayModuleResources.PlayStrings.play_sound);
    }

    public void setCenterMode(CenterMode mode) {
        this.centerMode = mode;
    }

    public CenterMode getCenterMode() {
        return centerMode;
    }

    public void setCenterVisible(boolean visible) {
        // GONE frees the bar's space while it is hidden.
        setVisibility(visible ? VISIBLE : GONE);
    }
}

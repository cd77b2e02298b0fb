/*
 * Landscape bar of six buttons handled by PlayControlBar.onClick. It keeps a Mode whose only
 * visible effect is the PTZ button's selected state; hiding the mode view or refreshing the
 * selected window puts it back to normal and clears that selection.
 */
package com.mm.android.playphone.preview.camera.controlviews.land;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playphone.preview.camera.controlviews.PlayControlBar;

/** The live preview's controls in landscape: the window tools and PTZ in one bar. */
public class PlayBottomControlViewHor extends PlayControlBar {

    /** What the bar shows: the tools, or the PTZ pad. */
    public enum Mode {
        normal, ptz
    }

    /**
     * Starts as normal, so PTZ stays unselected until setMode(ptz).
     */
    private Mode mode = Mode.normal;

    public PlayBottomControlViewHor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton(PlayModuleResources.PlayStrings.play_snapshot);
        addButton(PlayModuleResources.PlayStrings.play_record);
        addButton(PlayModuleResources.PlayStrings.play_sound);
        addButton(PlayModuleResources.PlayStrings.play_ptz);
        addButton(PlayModuleResources.PlayStrings.play_split);
        addButton(PlayModuleResources.PlayStrings.play_alarm);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        setPtzSelected(mode == Mode.ptz);
    }

    public void showModeView(boolean show) {
        if (!show) {
            setMode(Mode.normal);
        }
    }

    public void refreshLayout() {
        // Only requests a layout pass; the buttons are not rebuilt.
        requestLayout();
    }

    public void refreshSelectedWindow() {
        setMode(Mode.normal);
    }
}

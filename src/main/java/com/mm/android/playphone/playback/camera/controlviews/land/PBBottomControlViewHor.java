/*
 * Stacks a DateSeekBar above a private button row, both full width in a vertical layout. The
 * screen reaches the seek bar through getLandDateSeekBar and the buttons only through this view's
 * methods, which forward to the row. Clicks are handled by PBControlButtons.onClick once
 * setPresenter has passed the presenter on, and the row keeps the play and record buttons so their
 * selected states can be set from outside.
 */
package com.mm.android.playphone.playback.camera.controlviews.land;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mm.android.direct.commonmodule.widget.timebar.DateSeekBar;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playphone.playback.camera.controlviews.PBControlButtons;

/** The playback screen's controls in landscape: its own time bar over the play and tool buttons. */
public class PBBottomControlViewHor extends LinearLayout {
    private final DateSeekBar seekBar;
    private final Buttons buttons;

    /**
     * Nested row: play and record are kept so the outer view can set their selected states, and
     * the order of the addButton calls fixes the order of the buttons.
     */
    static class Buttons extends PBControlButtons {
        final Button play;
        final Button record;

        Buttons(Context context) {
            super(context, null);
            play = addButton(PlayModuleResources.PlayStrings.play_play_pause);
            addButton(PlayModuleResources.PlayStrings.play_slower);
            addButton(PlayModuleResources.PlayStrings.play_faster);
            addButton(PlayModuleResources.PlayStrings.play_snapshot);
            record = addButton(PlayModuleResources.PlayStrings.play_record);
            addButton(PlayModuleResources.PlayStrings.play_sound);
        }
    }

    public PBBottomControlViewHor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Added first, so it sits above the buttons in the vertical layout.
        seekBar = new DateSeekBar(context, null);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buttons = new Buttons(context);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public DateSeekBar getLandDateSeekBar() {
        return seekBar;
    }

    public void setPresenter(Object presenter) {
        buttons.setPresenter(presenter);
    }

    public void initPushMode() {
        buttons.initPushMode();
    }

    public void setControlsEnabled(boolean enabled) {
        buttons.setControlsEnabled(enabled);
    }

    public void setPlayControlEnabled(boolean enabled) {
        buttons.setPlayControlEnabled(enabled);
    }

    /**
     * The record button follows what the screen reports here, not the click itself.
     */
    public void setRecordState(boolean recording) {
        buttons.record.setSelected(recording);
    }

    public void updatePlayState(int state) {
        buttons.showPlayState(buttons.play, state);
    }

    public void updateSpeed(float speed) {
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** A tap on the window shows or hides the landscape controls. */
    public void toggle() {
        // GONE rather than INVISIBLE, so the hidden controls give their space back to the layout.
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}

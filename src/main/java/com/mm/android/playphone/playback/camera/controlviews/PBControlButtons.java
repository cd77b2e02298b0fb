/*
 * Base row for the playback controls: subclasses add word buttons, and onClick reads each button's
 * tag as its string id and forwards the matching action to the PlaybackPresenter2 given by
 * setPresenter. Window actions always target PlayHelperConstants.CURRENT_WINDOW, and until a
 * presenter is set every click is ignored.
 */
package com.mm.android.playphone.playback.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter2;
import com.mm.android.playphone.views.ControlButtonRow;

/**
 * A row of the playback screen's controls, each a button with its word, acting on the selected
 * window through the playback presenter.
 */
public class PBControlButtons extends ControlButtonRow {
    protected PlaybackPresenter2 presenter;

    public PBControlButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes an Object and casts it, so anything other than a PlaybackPresenter2 throws
     * ClassCastException here rather than at the first click; null passes and leaves clicks
     * ignored.
     */
    public void setPresenter(Object presenter) {
        this.presenter = (PlaybackPresenter2) presenter;
    }

    /** Push playback has one window: the controls stay as they are. */
    public void initPushMode() {
    }

    /**
     * Enables or disables every child of the row, including any button a subclass added.
     */
    public void setControlsEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Play controls are not told apart here: the whole row is enabled or disabled.
     */
    public void setPlayControlEnabled(boolean enabled) {
        setControlsEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Clicks before setPresenter, or after a null presenter, do nothing.
        if (presenter == null) {
            return;
        }
        // The tag must be an Integer string id, or the cast throws ClassCastException.
        int id = (Integer) v.getTag();
        if (id == PlayModuleResources.PlayStrings.play_play_pause) {
            presenter.togglePlayPause();
        } else if (id == PlayModuleResources.PlayStrings.play_snapshot) {
            presenter.captureSnapshot(PlayHelperConstants.CURRENT_WINDOW);
        } else if (id == PlayModuleResources.PlayStrings.play_record) {
            presenter.toggleRecord(PlayHelperConstants.CURRENT_WINDOW);
        } else if (id == PlayModuleResources.PlayStrings.play_sound) {
            presenter.toggleAudio(PlayHelperConstants.CURRENT_WINDOW);
        } else if (id == PlayModuleResources.PlayStrings.play_slower) {
            // false slows down and true speeds up; ids not listed here fall through with no
            // effect.
            presenter.changeSpeed(false);
        } else if (id == PlayModuleResources.PlayStrings.play_faster) {
            presenter.changeSpeed(true);
        }
    }

    /** Marks the play button with the selected window's state (a PlayHelper.PlayState ordinal). */
    public void showPlayState(Button play, int state) {
        if (play != null) {
            // Selected only for STATUS_PLAYING; any other ordinal clears it.
            play.setSelected(state == PlayHelper.PlayState.STATUS_PLAYING.ordinal());
        }
    }
}

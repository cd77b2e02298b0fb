/*
 * Door station row of open-door, talk, sound, snapshot and record; onClick reads each tag as a
 * string id and forwards to the PreviewPresenter given by setPresenter, ignoring clicks until
 * then. The row keeps the door, talk and sound buttons whose states the screen sets, and a Mode in
 * which call selects the talk button. Selecting the row is kept from reaching the buttons, so
 * setPlaying marks only the row itself.
 */
package com.mm.android.playphone.preview.door.controlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playphone.views.ControlButtonRow;

/** The door station preview's controls, each a button with its word: open the door, talk, sound, snapshot, record. */
public class PlayBottomControlView extends ControlButtonRow {

    /** A preview of the door, or a call with it. */
    public enum Mode {
        common, call
    }

    private PreviewPresenter presenter;
    /**
     * Starts as common, with talk unselected.
     */
    private Mode mode = Mode.common;
    private final Button door;
    private final Button talk;
    private final Button mute;

    public PlayBottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        door = addButton(PlayModuleResources.PlayStrings.play_open_door);
        talk = addButton(PlayModuleResources.PlayStrings.play_talk);
        mute = addButton(PlayModuleResources.PlayStrings.play_sound);
        addButton(PlayModuleResources.PlayStrings.play_snapshot);
        addButton(PlayModuleResources.PlayStrings.play_record);
    }

    public void setPresenter(Object presenter) {
        // A presenter of any other type throws ClassCastException here; null leaves clicks
        // ignored.
        this.presenter = (PreviewPresenter) presenter;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Call mode and the talk button's selection move together here, while setTalking changes
        // the button alone.
        talk.setSelected(mode == Mode.call);
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Back to common mode with talk and sound unselected; whether the door is enabled is left as
     * it is.
     */
    public void reset() {
        setMode(Mode.common);
        setTalking(false);
        setMuteBtnSelected(false);
    }

    public void setDoorLockEnabled(boolean enabled) {
        // The door button follows only this setter, since setControlsEnabled skips it.
        door.setEnabled(enabled);
    }

    public void setMuteBtnSelected(boolean selected) {
        mute.setSelected(selected);
    }

    public void setPlaying(boolean playing) {
        // Selects the row itself; the override below keeps the children out of it.
        setSelected(playing);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        // Each button keeps its own selected state.
    }

    public void setTalking(boolean talking) {
        talk.setSelected(talking);
    }

    public void setControlsEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            // The door is skipped so that the state set by setDoorLockEnabled survives.
            if (getChildAt(i) != door) {
                getChildAt(i).setEnabled(enabled);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before setPresenter do nothing.
        if (presenter == null) {
            return;
        }
        int id = (Integer) v.getTag();
        if (id == PlayModuleResources.PlayStrings.play_open_door) {
            presenter.requestOpenDoor();
        } else if (id == PlayModuleResources.PlayStrings.play_talk) {
            // Nothing here selects the talk button; the screen does that through setTalking or
            // setMode.
            presenter.startTalk();
        } else if (id == PlayModuleResources.PlayStrings.play_sound) {
            presenter.toggleAudio(PlayHelperConstants.CURRENT_WINDOW);
        } else if (id == PlayModuleResources.PlayStrings.play_snapshot) {
            presenter.captureSnapshot(PlayHelperConstants.CURRENT_WINDOW);
        } else if (id == PlayModuleResources.PlayStrings.play_record) {
            presenter.toggleRecord(PlayHelperConstants.CURRENT_WINDOW);
        }
    }
}

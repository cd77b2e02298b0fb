/*
 * Builds the playback toolbar on PBControlButtons by adding three buttons in a fixed order. The
 * record button is kept so that its state can be shown.
 */
package com.mm.android.playphone.playback.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.mm.android.playmodule.PlayModuleResources;

/** The playback screen's tools: snapshot, record, sound, with the play speed shown. */
public class PBBottomControlView extends PBControlButtons {
    private final Button record;

    public PBBottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton(PlayModuleResources.PlayStrings.play_snapshot);
        // Only the record button is kept, since it is the one whose look follows a state.
        record = addButton(PlayModuleResources.PlayStrings.play_record);
        addButton(PlayModuleResources.PlayStrings.play_sound);
    }

    public void setRecordState(boolean recording) {
        // The button is selected while recording and unselected otherwise.
        record.setSelected(recording);
    }

    /** The speed is shown on the window's overlay (PlaybackPresenter.changeSpeed), not here. */
    public void updateSpeed(float speed) {
    }
}

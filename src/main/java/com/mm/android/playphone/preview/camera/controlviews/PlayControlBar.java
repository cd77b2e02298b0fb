/*
 * Base bar of the live preview. Subclasses add word buttons, and onClick reads each button's
 * Integer tag as its string id: snapshot, record, sound, alarm and close go to the PlayPresenter2,
 * PTZ, split, stream and favourites are posted as events through PlayHelper, and any other id goes
 * to onButton for the subclass. The state setters find buttons by tag and skip bars that lack
 * them, so the same calls work on every bar. A siren countdown lives in timingSeconds and timing
 * and is ticked through the caller's Handler with message 0.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter2;
import com.mm.android.playphone.views.ControlButtonRow;

/**
 * A bar of the live preview's controls, each a button with its word: the window tools act on the
 * selected window through the preview presenter, the others post the play events the preview
 * screen answers (PTZ, split, stream, favourites …). The bar keeps the buttons' states (recording,
 * sound, PTZ, alarm) and the timer of a siren.
 */
public class PlayControlBar extends ControlButtonRow {
    /**
     * Used by onClick without a null check, so setPresenter must come before the first click.
     */
    protected PlayPresenter2 presenter;
    /**
     * Seconds left in the countdown; it only counts while timing is true.
     */
    private int timingSeconds;
    private boolean timing;

    public PlayControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresenter(PlayPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Finds the child whose tag equals the string id; null when this bar has no such button.
     */
    protected Button button(int textId) {
        return (Button) findViewWithTag(textId);
    }

    /**
     * A missing button is ignored, e.g. setRecording on the top bar, which has no record button.
     */
    private void select(int textId, boolean selected) {
        Button button = button(textId);
        if (button != null) {
            button.setSelected(selected);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, or the cast throws; PlayFloatView catches its split buttons
        // before they get here.
        int id = (Integer) v.getTag();
        if (id == PlayModuleResources.PlayStrings.play_snapshot) {
            presenter.captureSnapshot(PlayHelperConstants.CURRENT_WINDOW);
        } else if (id == PlayModuleResources.PlayStrings.play_record) {
            presenter.toggleRecord(PlayHelperConstants.CURRENT_WINDOW);
        } else if (id == PlayModuleResources.PlayStrings.play_sound) {
            presenter.toggleAudio(PlayHelperConstants.CURRENT_WINDOW);
        } else if (id == PlayModuleResources.PlayStrings.play_ptz) {
            PlayHelper.postEvent(PlayConstants.PTZ_ACTION);
        } else if (id == PlayModuleResources.PlayStrings.play_split) {
            PlayHelper.postEvent(PlayConstants.FLOAT_SPLIT_ACTION);
        } else if (id == PlayModuleResources.PlayStrings.play_stream) {
            PlayHelper.postEvent(PlayConstants.FLOAT_STREAM_ACTION);
        } else if (id == PlayModuleResources.PlayStrings.play_favorite) {
            PlayHelper.postEvent(PlayConstants.SHOW_FAV_POP_WINDOW_ACTION);
            // the pop window lists the saved groups, for the selected window's channel
            android.os.Bundle bundle = new android.os.Bundle();
            // The selected window's index goes under "integer_param", the same key the
            // configuration bar uses for control types.
            bundle.putInt("integer_param", presenter.getSelectedWindow());
            PlayHelper.postEvent(PlayConstants.FAVORITE_CHANNEL_ACTION, bundle);
        } else if (id == PlayModuleResources.PlayStrings.play_alarm) {
            presenter.showAlarmOutputs();
        } else if (id == PlayModuleResources.PlayStrings.play_close) {
            presenter.stopWindow(PlayHelperConstants.CURRENT_WINDOW);
        } else {
            // Ids not handled here go to the subclass, e.g. the colour, reset and back buttons of
            // the configuration bar.
            onButton(id);
        }
    }

    /** A button of a subclass's own. */
    protected void onButton(int textId) {
    }

    /**
     * Clears the selected state of every child, not only the ones the setters below touch.
     */
    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    /** Push preview shows one channel: no split, favourites or closing. */
    public void setPushMode() {
        // Bars without these buttons are left as they are; GONE lets the remaining buttons share
        // the space.
        for (int id : new int[]{PlayModuleResources.PlayStrings.play_split, PlayModuleResources.PlayStrings.play_favorite,
                PlayModuleResources.PlayStrings.play_close}) {
            if (button(id) != null) {
                button(id).setVisibility(GONE);
            }
        }
    }

    public void setRecording(boolean recording) {
        select(PlayModuleResources.PlayStrings.play_record, recording);
    }

    /**
     * Same as setRecording.
     */
    public void setRecordStarted(boolean started) {
        setRecording(started);
    }

    public void setAudioOpened(boolean opened) {
        select(PlayModuleResources.PlayStrings.play_sound, opened);
    }

    public void setPtzSelected(boolean selected) {
        select(PlayModuleResources.PlayStrings.play_ptz, selected);
    }

    public void setAlarmSelected(boolean selected) {
        select(PlayModuleResources.PlayStrings.play_alarm, selected);
    }

    /**
     * Touches every child, so it overrides earlier per-button settings from
     * setDeviceFunctionEnabled and setSystemTimeValid; whichever is called last wins.
     */
    public void setOperationEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Only the PTZ button; bars without it are unchanged.
     */
    public void setDeviceFunctionEnabled(boolean enabled) {
        Button ptz = button(PlayModuleResources.PlayStrings.play_ptz);
        if (ptz != null) {
            ptz.setEnabled(enabled);
        }
    }

    public void setPlayControlsVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void toggleVisibility() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** The window mode (PlayHelper.WindowMode ordinal): PTZ marks the PTZ button. */
    public void updateWindowMode(int windowMode) {
        // Any other mode clears the PTZ selection.
        setPtzSelected(windowMode == PlayHelper.WindowMode.ptz.ordinal());
    }

    /** A siren's countdown from the given seconds, one tick a second through the screen's handler. */
    public void startTiming(int seconds, Handler handler) {
        // The caller's handler must call onTimingTick when message 0 arrives; each tick schedules
        // the next one a second later.
        timingSeconds = seconds;
        timing = true;
        setAlarmSelected(true);
        // Message 0 is the tick; stopTiming removes every message 0 from this handler, so the
        // handler must not use 0 for anything else.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void onTimingTick(Handler handler) {
        // A tick that arrives after stopTiming is ignored.
        if (!timing) {
            return;
        }
        // Decrements before the check: startTiming(3) leaves 2 at the first tick, 1 at the second
        // and stops at the third, so the alarm stays selected about three seconds; a start of 0 or
        // less stops at the first tick.
        if (--timingSeconds <= 0) {
            stopTiming(handler);
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void stopTiming(Handler handler) {
        timing = false;
        handler.removeMessages(0);
        setAlarmSelected(false);
    }

    /** The siren's timer needs the phone's time to be right. */
    public void onSystemTimeChecked(boolean valid, Handler handler) {
        // An invalid time disables the alarm button and ends any running countdown; a valid one
        // only enables the button again.
        setSystemTimeValid(valid);
        if (!valid) {
            stopTiming(handler);
        }
    }

    public void setSystemTimeValid(boolean valid) {
        // Bars without an alarm button are unchanged.
        Button alarm = button(PlayModuleResources.PlayStrings.play_alarm);
        if (alarm != null) {
            alarm.setEnabled(valid);
        }
    }

    /** The last snapshot's picture is not shown in the bar; the snapshot flies to the thumbnail of the screen. */
    public void showThumbnail(String url, boolean show) {
    }
}

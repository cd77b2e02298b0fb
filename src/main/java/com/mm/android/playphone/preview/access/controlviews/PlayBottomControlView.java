/*
 * Bottom control bar for the portrait live preview of an access device. It inflates its layout,
 * registers itself as click listener on its buttons, and turns each handled click into a call on
 * the PlayPresenter. Outside code pushes presenter state onto the icons through the lock, sound,
 * record and stream setters, while updateState pulls stream and audio state straight from the
 * presenter. setPresenter must come before any click or updateState, since both dereference the
 * presenter without a null check. setMode shows or hides the call-button container and posts an
 * event reporting whether it is hidden.
 */
package com.mm.android.playphone.preview.access.controlviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.constants.PlayConstants;
import com.mm.android.playmodule.dipatcher.DispatchState;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter;

public class PlayBottomControlView extends BaseView implements View.OnClickListener {

    /**
     * Receives every button action; it stays null until setPresenter, so a click before then
     * throws NullPointerException.
     */
    private PlayPresenter presenter;

    private ImageView lockBtn;
    private ImageView soundSwitchBtn;
    private ImageView streamBtn;
    private ImageView recordBtn;
    private ImageView captureBtn;
    private ImageView callAnswerBtn;
    private ImageView callHungupBtn;

    private View callContainer;

    /**
     * Starts null, so the first call to setMode with a non-null mode always takes effect and posts
     * its event.
     */
    Mode currentMode;


    public PlayBottomControlView(Context context) {
        super(context);
        initLayout(context);
    }

    public PlayBottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public PlayBottomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Inflating with this view as root attaches the layout's children directly here, which is
        // what lets initViews find them with findViewById.
        LayoutInflater.from(context).inflate(PlayModuleResources.LayoutIds.play_access_bottom_control, this);
        initViews();
    }

    /**
     * Must run after inflation, and each cast assumes the layout defines that ID as an ImageView.
     */
    private void initViews() {
        lockBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.lock_btn);
        soundSwitchBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.sound_switch);
        streamBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.stream_btn);
        recordBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.record_btn);
        captureBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.capture_btn);
        callAnswerBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.call_answer_btn);
        callHungupBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.call_hungup_btn);

        lockBtn.setOnClickListener(this);
        soundSwitchBtn.setOnClickListener(this);
        streamBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        captureBtn.setOnClickListener(this);
        callAnswerBtn.setOnClickListener(this);
        callHungupBtn.setOnClickListener(this);
        callContainer = findViewById(PlayModuleResources.ViewIds.call_container);
    }

    public void setPresenter(PlayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A repeated mode returns early, so the event is posted only on a real change. Example:
     * common, then call, makes the container VISIBLE and posts false.
     */
    public void setMode(Mode mode) {
        if (mode == currentMode) {
            return;
        }
        currentMode = mode;
        // Defaults to true so that common mode reports the call controls as hidden.
        boolean gone = true;
        switch (mode) {
            case common:
                callContainer.setVisibility(GONE);
                break;
            case call:
                callContainer.setVisibility(VISIBLE);
                gone = false;
                break;
        }
        // Broadcast whether the call controls are hidden
        Bundle bundle = new Bundle();
        // Listeners of EVENT_BOTTOM_MODE_CHANGED read the flag under this key.
        bundle.putBoolean("bool_param", gone);
        PlayHelper.postEvent(PlayConstants.EVENT_BOTTOM_MODE_CHANGED, bundle);
    }

    public void setCallAnswerSelected(boolean selected) {
    }

    public void setMuteBtnSelected(boolean selected) {
    }

    public void setSoundSelected(boolean selected){
        soundSwitchBtn.setSelected(selected);
    }

    public void setAccessIsOpen(boolean isOpen) {
        if (isOpen) {
            lockBtn.setImageResource(PlayModuleResources.DrawableIds.access_livepreview_body_opendoor_n);
        } else {
            lockBtn.setImageResource(PlayModuleResources.DrawableIds.access_livepreview_body_closedoor_n);
        }
    }
    /**
     * Unlike setAccessIsOpen, this also sets whether the button is enabled, which is how the lock
     * button is turned back on after onClick disables it.
     */
    public void setLockState(boolean isOpen,boolean accessOpenEnable){
        lockBtn.setImageDrawable(isOpen?getResources().getDrawable(PlayModuleResources.DrawableIds.access_livepreview_body_opendoor_n):getResources().getDrawable(PlayModuleResources.DrawableIds.access_livepreview_body_closedoor_n));
        DensityUtils.setViewsEnabled(accessOpenEnable,lockBtn);
    }

    public void setRecordSelected(boolean selected) {
        recordBtn.setSelected(selected);
    }

    public void setStreamMode(boolean clear) {
        if (clear) {
            streamBtn.setImageResource(PlayModuleResources.DrawableIds.vto_livepreview_body_clear_n);
        } else {
            streamBtn.setImageResource(PlayModuleResources.DrawableIds.vto_livepreview_body_smooth_n);
        }
    }

    /**
     * The icon shows clear only when the type equals STREAM_CLEAR; any other type shows smooth.
     */
    public void updateState() {
        setStreamMode(presenter.getStreamType() == DispatchState.STREAM_CLEAR);
        setSoundIcon(presenter.isAudioOpen());
    }

    private void onMuteClick() {
        presenter.switchMute();
    }

    private void onSoundSwitchClick() {
        presenter.switchAudio(PlayHelperConstants.CURRENT_WINDOW);
        // The icon is refreshed from the presenter's state after the switch rather than flipped
        // locally, so it matches what the presenter reports.
        setSoundIcon(presenter.isAudioOpen());
    }

    public void setSoundIcon(boolean open){
        int drawableId;
        if (open) {
            drawableId = PlayModuleResources.DrawableIds.access_livepreview_body_audioon_n;
        } else
            drawableId = PlayModuleResources.DrawableIds.access_livepreview_body_audiooff_n;
        soundSwitchBtn.setImageResource(drawableId);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == PlayModuleResources.ViewIds.lock_btn) {
            presenter.openAccess();
            // The button is disabled once an open is requested so that repeated taps do not send
            // repeated requests.
            DensityUtils.setViewsEnabled(false,lockBtn);

        } else if (PlayModuleResources.ViewIds.sound_switch == vid) {
            // Taps that come too close together are dropped, so a double tap does not toggle the
            // audio twice.
            if (DensityUtils.isFastDoubleClick())return;
            onSoundSwitchClick();
        } else if (PlayModuleResources.ViewIds.call_answer_btn == vid) {
            presenter.startCall(true);
        } else if (vid == PlayModuleResources.ViewIds.mute_btn) {
            onMuteClick();
        } else if (vid == PlayModuleResources.ViewIds.stream_btn) {
            if (presenter.canSwitchStream()) {
                // Toggles the stream: smooth becomes clear, and any other type, clear included,
                // becomes smooth.
                int type = presenter.getStreamType() == DispatchState.STREAM_SMOOTH ? DispatchState.STREAM_CLEAR : DispatchState.STREAM_SMOOTH;
                presenter.switchStream(type);
            }
        } else if (PlayModuleResources.ViewIds.record_btn == vid) {
            presenter.switchRecord(PlayHelperConstants.CURRENT_WINDOW);
        } else if (PlayModuleResources.ViewIds.capture_btn == vid) {
            presenter.capture(PlayHelperConstants.CURRENT_WINDOW);
        } else if (PlayModuleResources.ViewIds.call_hungup_btn == vid) {
            // Hanging up first returns to common mode, which hides the call container and posts
            // the change, and then stops the call timer.
            setMode(Mode.common);
            presenter.stopCallTimer();
        }
    }

    /**
     * common hides the call container; call shows it.
     */
    public enum Mode {
        common, call
    }

}

/*
 * Bottom control bar for the landscape live preview of an access device, with the same presenter
 * wiring as the portrait bar but with its own layout and icons. It inflates its layout, sets
 * itself as click listener on its lock, sound, stream, record and capture buttons, and forwards
 * each handled click to the PlayPresenter. setPresenter must come before any click or updateState,
 * since both use the presenter without a null check. setMode changes no view here; it only records
 * the mode and posts an event saying whether call controls count as hidden.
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

public class PlayBottomControlViewHor extends BaseView implements View.OnClickListener {

    /**
     * Stays null until setPresenter, so a click or updateState before then throws
     * NullPointerException.
     */
    private PlayPresenter presenter;

    private ImageView lockBtn;
    private ImageView soundSwitchBtn;
    private ImageView streamBtn;
    private ImageView recordBtn;
    private ImageView captureBtn;

    /**
     * Null at first, so the first setMode call with a non-null mode always posts its event.
     */
    Mode currentMode;


    public PlayBottomControlViewHor(Context context) {
        super(context);
        initLayout(context);
    }

    public PlayBottomControlViewHor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public PlayBottomControlViewHor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // The landscape layout is inflated into this view so that initViews can look its children
        // up by ID.
        LayoutInflater.from(context).inflate(PlayModuleResources.LayoutIds.play_access_bottom_control_hor, this);
        initViews();
    }

    /**
     * The casts assume every looked-up ID exists in the landscape layout as an ImageView.
     */
    private void initViews() {
        lockBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.lock_btn);
        soundSwitchBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.sound_switch);
        streamBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.stream_btn);
        recordBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.record_btn);
        captureBtn = (ImageView) findViewById(PlayModuleResources.ViewIds.capture_btn);

        lockBtn.setOnClickListener(this);
        soundSwitchBtn.setOnClickListener(this);
        streamBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        captureBtn.setOnClickListener(this);

        setStreamHint(false);
    }

    public void setSoundSwitchSelected(boolean selected) {
    }

    public void setPresenter(PlayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns early on an unchanged mode, so listeners hear only real changes. Example: call, then
     * common, posts true once.
     */
    public void setMode(Mode mode) {
        if (mode == currentMode) {
            return;
        }
        currentMode = mode;
        // true in common mode, false in call mode; this flag is the only output of setMode.
        boolean gone = true;
        switch (mode) {
            case common:
                break;
            case call:
                gone = false;
                break;
        }
        // Broadcast whether the call controls are hidden
        Bundle bundle = new Bundle();
        // Listeners read the hidden flag under this key, the same one the portrait bar uses.
        bundle.putBoolean("bool_param", gone);
        PlayHelper.postEvent(PlayConstants.EVENT_BOTTOM_MODE_CHANGED, bundle);
    }

    public void setSoundSelected(boolean selected) {
        soundSwitchBtn.setSelected(selected);
    }

    /**
     * Also enables or disables the lock button; the button stays disabled after a tap until this
     * is called with accessOpenEnable true.
     */
    public void setLockState(boolean isOpen,boolean accessOpenEnable){
        lockBtn.setImageDrawable(isOpen?getResources().getDrawable(PlayModuleResources.DrawableIds.horizontal_livepreview_body_opendoor_n):getResources().getDrawable(PlayModuleResources.DrawableIds.horizontal_livepreview_body_closedoor_n));
        DensityUtils.setViewsEnabled(accessOpenEnable,lockBtn);
    }

    public void setStreamHint(boolean needStreamHint) {
    }

    public void setMuteBtnSelected(boolean selected) {
    }

    public void setAccessIsOpen(boolean isOpen) {
        if (isOpen) {
            lockBtn.setImageResource(PlayModuleResources.DrawableIds.horizontal_livepreview_body_opendoor_n);
        } else {
            lockBtn.setImageResource(PlayModuleResources.DrawableIds.horizontal_livepreview_body_closedoor_n);
        }
    }

    public void setRecordSelected(boolean selected) {
        recordBtn.setSelected(selected);
    }

    public void setStreamMode(boolean clear) {
        if (clear) {
            streamBtn.setImageResource(PlayModuleResources.DrawableIds.horizontal_livepreview_body_clear_n);
        } else {
            streamBtn.setImageResource(PlayModuleResources.DrawableIds.horizontal_livepreview_body_smooth_n);
        }
    }

    /**
     * Pulls the stream type and audio state from the presenter; only STREAM_CLEAR selects the
     * clear icon.
     */
    public void updateState() {
        setStreamMode(presenter.getStreamType() == DispatchState.STREAM_CLEAR);
        setSoundIcon(presenter.isAudioOpen());
    }

    private void onSoundSwitchClick() {
        presenter.switchAudio(PlayHelperConstants.CURRENT_WINDOW);
        // Reads the audio state back after the switch so the icon follows the presenter's state.
        setSoundIcon(presenter.isAudioOpen());
    }

    public void setSoundIcon(boolean open){
        int drawableId;
        if (open) {
            drawableId = PlayModuleResources.DrawableIds.horizontal_access_livepreview_body_audioon_n;
        } else
            drawableId = PlayModuleResources.DrawableIds.horizontal_access_livepreview_body_audiooff_n;
        soundSwitchBtn.setImageResource(drawableId);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == PlayModuleResources.ViewIds.lock_btn) {
            presenter.openAccess();
            // Disabled right after the open request so repeated taps cannot send more requests.
            DensityUtils.setViewsEnabled(false,lockBtn);
        } else if (PlayModuleResources.ViewIds.sound_switch == vid) {
            // Fast repeated taps are ignored so the audio is not toggled twice.
            if (DensityUtils.isFastDoubleClick())return;
            onSoundSwitchClick();
        } else if (PlayModuleResources.ViewIds.call_answer_btn == vid) {
            presenter.startCall(true);
        } else if (vid == PlayModuleResources.ViewIds.mute_btn) {
            // In this bar the mute ID stops talk instead of toggling mute.
            presenter.stopTalk();
        } else if (vid == PlayModuleResources.ViewIds.stream_btn) {
            if (presenter.canSwitchStream()) {
                // Smooth switches to clear; any other type switches to smooth.
                int type = presenter.getStreamType() == DispatchState.STREAM_SMOOTH ? DispatchState.STREAM_CLEAR : DispatchState.STREAM_SMOOTH;
                presenter.switchStream(type);
            }
        } else if (PlayModuleResources.ViewIds.record_btn == vid) {
            presenter.switchRecord(PlayHelperConstants.CURRENT_WINDOW);
        } else if (PlayModuleResources.ViewIds.capture_btn == vid) {
            presenter.capture(PlayHelperConstants.CURRENT_WINDOW);
        } else if (PlayModuleResources.ViewIds.call_hungup_btn == vid) {
            // Hang-up posts the return to common mode before stopping the call timer.
            setMode(Mode.common);
            presenter.stopCallTimer();
        }
    }

    /**
     * Mirrors the portrait bar's modes, but here switching mode only posts the event.
     */
    public enum Mode {
        common, call
    }


}

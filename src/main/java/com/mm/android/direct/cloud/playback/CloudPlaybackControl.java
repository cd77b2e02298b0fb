/*
 * Links a cloud-recording playback controller to the shared play-window controls. bindWindow hands
 * the window to the controller, and playRecord starts a record through it, passing a handler that
 * reports connection errors. Window events such as player results, play times, snapshots,
 * recording and audio changes are passed on to PlaybackCallback. onClick handles the toolbar's
 * play/pause, snapshot, sound and local recording buttons, mostly on window 0. Each recording's
 * start time is stored as a window flag, and a stop within 1000 ms of that start is skipped.
 */
package com.mm.android.direct.cloud.playback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.mm.Api.Time;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.direct.cloud.playback2.CloudPlaybackController;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.utility.StorageUtils;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

public class CloudPlaybackControl extends PlayWindowControl implements
        View.OnClickListener {
    private CloudPlaybackController cloudPlayer;
    private PlaybackCallback playbackCallback;
    private String deviceSN;
    private CloudPwdDialogFragment pwdDialog;

    /**
     * Read from the "dss_config" preferences, default 0, and passed to snapshotOrStartTimer on
     * each snapshot click.
     */
    private int captureMode = 0;

    public CloudPlaybackControl(Context context, PlaybackCallback callback, String deviceSn) {
        this.deviceSN = deviceSn;
        playbackCallback = callback;
        cloudPlayer = new CloudPlaybackController();

        captureMode = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE)
                .getInt("captureMode", 0);
        // Registers this object so that the window callbacks below are delivered here.
        this.setListener(this);
    }

    public void bindWindow(PlayWindow playWindow) {
        cloudPlayer.setPlayWindow(playWindow);
    }

    @Override
    public void release2() {
        // The cloud controller is released before the superclass cleans up.
        cloudPlayer.release();
        super.release2();
    }

    public void playRecord(RecordInfo recordInfo, String token) {
        // onStartPlayRecord is sent even when the server URL is empty, and in that case no
        // playback starts.
        playbackCallback.onStartPlayRecord();
        String url = ProviderLocator.getCloudProvider().getServerUrl();
        if (!TextUtils.isEmpty(url)) {
            cloudPlayer.playRecord(recordInfo, token, handler);
        }
    }

    public void muteAudio() {
        // Only acts while audio is on: it closes all audio and reports false to the callback.
        if (audioEnabled) {
            playWindow.closeAllAudio();
            audioEnabled = false;
            playbackCallback.onAudioStateChanged(audioEnabled);
        }
    }

    public void resumeAudio() {
        // Plays window 0's audio again only if the flag is still set, without changing the flag or
        // notifying anyone.
        if (audioEnabled) {
            playWindow.playAudio(0);
        }
    }

    public void showPwdDialog(FragmentManager manager, boolean hasInputPwd) {
        // A new dialog is built only when none exists or the last one is not visible, so repeated
        // calls do not stack dialogs.
        if (pwdDialog == null || !pwdDialog.isVisible()) {
            pwdDialog = new CloudPwdDialogFragment();
            Bundle b = new Bundle();
            b.putString("devSN", deviceSN);
            b.putBoolean("hasInputPwd", hasInputPwd);
            pwdDialog.setArguments(b);
            pwdDialog.show(manager, "cloudPwdDialogFragment");
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too fast are dropped before any button handling.
        if (CommonHelper2.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.playback_cloud_back:
                playbackCallback.onBack();
                break;
            case R.id.playback_cloud_menu_start:
                if (playWindow.getCamera(0) == null)
                    return;
                // Traces by status: 0 pauses and reports 2, 2 resumes and reports 0, and 1 asks
                // for a replay and reports 0. Any other status reports 1 without acting.
                int status = playWindow.getPlayerStatus(0);
                int cmd = 1;
                if (status == 0) {
                    playWindow.pauseAsync(0);
                    cmd = 2;
                    // Pausing also stops an active recording. If that recording began less than
                    // 1000 ms ago, break skips both the stop and onPlayStateChanged.
                    if (playWindow.isRecording(0)) {
                        playbackCallback.setRecordIdle(true);
                        if (playWindow.getFlag(0, "startTime") != null) {
                            long startTime = (long) playWindow.getFlag(0, "startTime");
                            if ((System.currentTimeMillis() - startTime) < 1000) {
                                break;
                            }
                        }
                        stopRecord(0, 1);
                    }
                } else if (status == 2) {
                    playWindow.resumeAsync(0);
                    cmd = 0;
                } else if (status == 1) {
                    playbackCallback.replay();
                    cmd = 0;
                }
                playbackCallback.onPlayStateChanged(cmd);
                break;


            case R.id.playback_cloud_menu_capture_hor:
            case R.id.playback_cloud_menu_capture:
                // The scene is set even when no stream has played, but a snapshot is taken only
                // after the stream has played.
                setSnapshotScene(playbackCallback.getScene());
                if (playWindow.isStreamPlayed(0)) {
                    snapshotOrStartTimer(captureMode, 0);
                }
                break;

            case R.id.playback_cloud_menu_sound:
                if (playWindow.isStreamPlayed(0)) {
                    toggleAudio(0);
                }
                break;
            case R.id.playback_cloud_menu_record_hor:
            case R.id.playback_cloud_menu_record:
                // While the selected window has status 2, a tip is shown and recording is neither
                // started nor stopped.
                if (playWindow.getPlayerStatus(playWindow.getSelectedWindowIndex()) == 2) {
                    playbackCallback.showTip(R.string.playback_stop_record_tips, 0);
                    break;
                }
                if (playWindow.isStreamPlayed(0)) {
                    //	当前是否在录像
                    if (!playWindow.isRecording(0)) {
                        playbackCallback.setRecordIdle(false);
                        String captureFilePath = StorageUtils
                                .getExternalStoragePath();
                        // Save folder: scene "door" gives <storage>/snapshot/door/video/, any
                        // other scene gives <storage>/snapshot/video/.
                        if ("door".equals(playbackCallback.getScene())) {
                            captureFilePath += "/snapshot/door/video/";
                        } else {
                            captureFilePath += "/snapshot/video/";
                        }
                        startRecord(0, captureFilePath, 1);
                        // The start time kept here is what the one-second checks on stop read.
                        playWindow.addFlag(0, "startTime",
                                System.currentTimeMillis());
                    } else {
                        playbackCallback.setRecordIdle(true);
                        if (playWindow.getFlag(0, "startTime") != null) {
                            long startTime = (long) (playWindow.getFlag(0,
                                    "startTime"));
                            // E.g. recording started at t and a click at t+600 ms skips
                            // stopRecord, so recording continues.
                            if ((System.currentTimeMillis() - startTime) < 1000) {
                                break;
                            }
                        }
                        stopRecord(0, 1);
                    }
                }
                break;
        }
    }

    /*
     * 重播或者刷新
     */
    @Override
    public void onControlClick(int id, IWindowListener.ControlType controlType) {
        // The refresh and replay control types both lead to the same replay call.
        if (controlType == IWindowListener.ControlType.Control_Reflash) {
            playbackCallback.replay();
        } else if (controlType == IWindowListener.ControlType.Control_Replay) {
            playbackCallback.replay();
        }
    }

    @Override
    public void onWindowSelected(int index) {
        super.onWindowSelected(index);
        playbackCallback.onWindowSelected();
    }

    @Override
    public void onSnapshotResult(boolean success, int code) {
        // On failure the code is passed to showTip. On success the callback is told instead.
        if (!success) {
            playbackCallback.showTip(code, 0);
        }
        if (success) {
            playbackCallback.onSnapshotSuccess();
        }
    }

    @Override
    public void onRecordResult(int winIndex, boolean success, int retcode) {
        // The tip is shown for any window, but the idle and recording flags are updated only when
        // the result is for the selected window.
        if (!success) {
            playbackCallback.showTip(retcode, 0);
            if (winIndex == playWindow.getSelectedWindowIndex()) {
                playbackCallback.setRecordIdle(true);
                playbackCallback.setRecording(false);
            }
        } else {
            if (winIndex == playWindow.getSelectedWindowIndex()) {
                playbackCallback.setRecordIdle(false);
                playbackCallback.setRecording(true);
            }
        }
    }

    @Override
    public void onRecordStop(int index, int errorCode) {
        playbackCallback.setRecording(false);
        // Any non-zero error code shows the storage-full message.
        if (errorCode != 0) {
            playbackCallback.showTip(R.string.common_msg_sdcard_full, 0);
        }
    }

    @Override
    public void onAudioToggled(boolean enabled) {
        playbackCallback.onAudioStateChanged(enabled);
    }

    @Override
    public void onPlayerResult(int winIndex, int code, int type) {
        LogHelper.d("blue", new StringBuilder().append(
                "onPlayerResultwinIndex").append(winIndex).append("code")
                .append(code).append("type").append(type).toString(), null);
        playbackCallback.onPlayerResult(winIndex, code, type);
    }

    @Override
    public void onStreamPlayed(int windowIndex) {
        playbackCallback.onStreamPlayed(windowIndex);
    }

    @Override
    public void onPlayerTime(int winIndex, Time time) {
        LogHelper.d("blue", new StringBuilder().append(
                "onPlayerTimewinIndex: ").append(winIndex).append("Time: ")
                .append(time.toString()).toString(), null);
        playbackCallback.onPlayerTime(winIndex, time);
    }

    @Override
    public void onPlayFinished(int winIndex) {
        playbackCallback.onPlayFinished(winIndex);
    }

    @Override
    public boolean onWindowDBClick(int windowIndex, int scene) {
        boolean flag = false;
        LogHelper.d("blue", "onWindowDBClick", null);
        // Only a zoomed window (scale above 1.0) is reset to identity and has its toolbar flash
        // stopped. The method returns true only in that case.
        if (playWindow.getScale(windowIndex) > 1.0f) {
            LogHelper.d("blue", "onWindowDBClick true", null);
            playWindow.setIdentity(windowIndex);
            playWindow.stopToolbarBtnFlash(windowIndex, 0, IWindowComponent.FlashMode.Normal);
            flag = true;
        } else {
            LogHelper.d("blue", "onWindowDBClick false", null);
        }
        return flag;
    }

    /**
     * A Handler made with no arguments binds to the Looper of the thread that builds this object.
     * Only message -99 is handled, and it is reported as onPlayerResult(0, -1, -1).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -99) {
                LogHelper.d("blue", "Connect error", null);
                playbackCallback.onPlayerResult(0, -1, -1);
            }
        }
    };
}

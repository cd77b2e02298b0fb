/*
 * Drives a grid of video windows for the play screens. The presenter keeps each window's camera,
 * selection, paging and play state in a PlayWindowStore built by init, and routes play, stop,
 * record, snapshot, audio, fisheye, stream and credential changes to that store. init must run
 * before almost any other method, since windowStore and the dispatchers stay null until then. Many
 * methods accept PlayHelperConstants.CURRENT_WINDOW and resolve it to the selected window. In
 * preview mode, play requests are wrapped in a Runnable for the view's runPlayTask; in other modes
 * they run at once. Snapshot bursts share snapshotRunning, snapshotTimer and snapshotTask with a
 * Timer thread, and audioWindow records which window holds audio, with -1 meaning none.
 */
package com.mm.android.playmodule.mvp.presenter;

import com.mm.android.playmodule.views.PreviewFunctionView;
import com.mm.android.mobilecommon.dmss.event.DmssEvent;
import com.cloud.db.entity.ChannelEntity;
import android.widget.Button;
import android.view.ViewGroup;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.DirectPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.HttpPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.ImageFlyAnimator;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.base.BaseCustomView;
import com.mm.android.playmodule.constant.PlayConstants;
import com.mm.android.playmodule.dipatcher.PlayDispatcher;
import com.mm.android.playmodule.dipatcher.PlayOperationDispatcher;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.e.PlayOptions;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.helper.PlayResult;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.playback.PlaybackListeners;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;

import java.util.List;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePlayPresenter<T extends PlayContract2.PlayView,M extends PlayDataSource> extends BasePresenter<T> implements PlayContract2.PlayPresenter {

    /**
     * Set only by notifySnapshotSaved: true after a recording stops, false after a still snapshot.
     * isSnapshot returns it.
     */
    protected boolean snapshotSaved;
    /**
     * Not assigned in this class. Whatever it holds when init runs is what PlayOptions and the
     * three dispatchers receive.
     */
    protected M model;
    /**
     * Null until init. Every window operation below goes through it, so calls made before init
     * fail on this field.
     */
    protected PlayWindowStore windowStore;

    /**
     * Used here for startRecord and isFisheyeStream. It is built in init from the same store and
     * model as the dispatchers.
     */
    protected PlayOptions streamManager;

    protected PlayOperationDispatcher playDispatcher;

    protected WindowOperationDispatcher windowDispatcher;

    /**
     * Of the three dispatchers, only this one is released and nulled in onDestroy.
     */
    protected PlayDispatcher lifecycleDispatcher;

    /**
     * Decides whether play requests are deferred through the view's runPlayTask (preview) or run
     * on the caller's thread.
     */
    protected PlayHelper.PlayMode playMode = PlayHelper.PlayMode.preview;

    /**
     * Static, so one value is shared by every presenter instance in the process.
     */
    protected static long sLastActionTime = 0l;

    protected PlayHelper.PlayDeviceType deviceType = PlayHelper.PlayDeviceType.common;
    protected PlayHelper.FunctionMode functionMode = PlayHelper.FunctionMode.camera;

    protected PlayHelper.WindowMode windowMode = PlayHelper.WindowMode.common;

    /**
     * Created per burst by startSnapshotTimer. Both the caller thread and the timer's own thread
     * cancel it and set it to null.
     */
    private Timer snapshotTimer;
    private TimerTask snapshotTask;
    /**
     * True only while a burst is scheduled. Clearing it makes the next tick tear the timer down
     * instead of taking a picture.
     */
    private boolean snapshotRunning = false;
    protected int currentSnapshotWindow = 0;

    /**
     * Records whether fisheye started in an already single-window layout. exitFisheye restores the
     * window only when this is false.
     */
    protected boolean isOneSplit = false;

    /**
     * Updated by setSplitMode from the split count read before that call changes it.
     */
    protected PlayHelper.SpliteMode spliteMode = PlayHelper.SpliteMode.one;

    protected PlayHelper.ScreenMode screenMode = PlayHelper.ScreenMode.port;

    /**
     * Index of the window whose audio this presenter opened, or -1 when none is open.
     */
    protected int audioWindow = -1;

    /**
     * The application context from ProviderLocator. It is passed to PlayHelper for direct-camera
     * checks and channel play requests.
     */
    protected Context context;
    protected Handler handler;

    public BasePlayPresenter(T view) {
        super(view);
        context = ProviderLocator.getAppProvider().getAppContext();
        // A no-argument Handler binds to the Looper of the constructing thread, so the presenter
        // has to be built on a thread that has one.
        handler = new Handler();
    }

    /**
     * Receives status codes: the error result of startRecord, and 2001 whenever a recording ends
     * here.
     */
    protected abstract void onPlayStatus(int status);

    /**
     * Called once per window by stopPageWindows, after any record overlay on that window is
     * cleared.
     */
    protected abstract void onWindowStopped(int winIndex);

    /**
     * Called in toggleAudio just before audio is opened on the selected window.
     */
    protected abstract void prepareWindow();

    /**
     * Called after group play, single-window play and channel-list changes, once cameras are
     * placed.
     */
    protected abstract void onLayoutChanged();

    /**
     * Called only on the preview path of playCameraInWindow, after startPlayInWindow has run
     * inside the deferred task.
     */
    protected void onWindowPlayed(int winIndex) {
    }

    /**
     * Called from changePassword instead of play for windows holding a DirectPBCamera.
     */
    protected abstract void onPlaybackStopped(int winIndex);

    @Override
    public void init(int rows, int columns, PlayWindow winPlayContainer) {
        windowStore = new PlayWindowStore(ProviderLocator.getAppProvider().getAppContext(), winPlayContainer);
        windowStore.initWindows(rows, columns);
        streamManager = new PlayOptions(viewRef, this, windowStore, model);
        playDispatcher = new PlayOperationDispatcher(viewRef, model, windowStore, streamManager, this);
        windowDispatcher = new WindowOperationDispatcher(viewRef, model, windowStore, streamManager, this);
        lifecycleDispatcher = new PlayDispatcher(viewRef, model, windowStore, streamManager, this);
    }


    /**
     * The mode argument only picks the new layout. spliteMode and isOneSplit are taken from the
     * split count before the change. Example: at 4 windows, calling with nine sets spliteMode to
     * four and isOneSplit to false, then sets the split to 9 and records 9 as the model's
     * pre-split if any window holds data.
     */
    public void setSplitMode(PlayHelper.SpliteMode mode) {
        boolean isSplit = false;
        // True when the store holds any window data. Only then is the new split remembered in the
        // model.
        isSplit = windowStore.getAllWindowData().size() > 0 ? true : false;
        spliteMode = PlayHelper.getSpliteMode(windowStore.getSplitCount());
        isOneSplit = spliteMode == PlayHelper.SpliteMode.one;
        switch (mode) {
            case one:
                // One keeps the current split count and maximises the selected window, so no
                // pre-split is stored for it.
                windowStore.maximizeWindow(windowStore.getSelectedWindow());
                break;
            case four:
                windowStore.setSplitCount(4);
                if (isSplit) {
                    model.setPreSplit(4);
                }
                break;
            case nine:
                windowStore.setSplitCount(9);
                if (isSplit) {
                    model.setPreSplit(9);
                }
                break;
            case sixteen:
                windowStore.setSplitCount(16);
                if (isSplit) {
                    model.setPreSplit(16);
                }
                break;
        }
    }

    public void setPlayMode(PlayHelper.PlayMode mode) {
        playMode = mode;
    }


    public void setDeviceType(PlayHelper.PlayDeviceType type) {
        deviceType = type;
    }

    public PlayHelper.PlayDeviceType getDeviceType() {
        return deviceType;
    }

    public PlayHelper.WindowMode getWindowMode() {
        return windowMode;
    }

    public void setWindowMode(PlayHelper.WindowMode mode) {
        windowMode = mode;
    }

    @Override
    public void setScreenMode(PlayHelper.ScreenMode mode) {
        screenMode = mode;
    }

    @Override
    public PlayHelper.ScreenMode getScreenMode() {
        return screenMode;
    }

    /**
     * A window counts as having a camera when PlayHelper can build a WindowInfo from its data. A
     * null result means there is no playable source.
     */
    public boolean hasCamera(int winIndex) {
        WindowInfo win;
        int pos = winIndex;
        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {
            pos = windowStore.getSelectedWindow();
        }
        win = PlayHelper.getWindowInfo(windowStore.getWindowData(pos));
        if (win == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSnapshot() {
        return snapshotSaved;
    }

    @Override
    public boolean isPlaying() {
        // Looks only at the selected window, comparing the stored int state with the ordinal of
        // STATUS_PLAYING.
        if (windowStore.getPlayState(windowStore.getSelectedWindow()) == PlayHelper.PlayState.STATUS_PLAYING.ordinal()) {
            return true;
        }
        return false;
    }

    @Override
    public void startPlay(int winIndex) {
        int win = winIndex;
        // Resolved before the camera check, so the toast refers to the window that would actually
        // play.
        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {
            win = windowStore.getSelectedWindow();
        }
        if (!hasCamera(win)) {
            viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.no_camera_play_tip, Toast.LENGTH_SHORT);
            return;
        }
        if (playMode == PlayHelper.PlayMode.preview) {
            // A final copy is needed because the anonymous Runnable captures it, and win itself is
            // reassigned above.
            final int winIdx = win;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    windowStore.play(winIdx);
                }
            };
            viewRef.get().runPlayTask(task);
        } else {
            windowStore.play(win);
        }
    }

    public void playCameraGroup(final PlayResult result) {
        if (playMode == PlayHelper.PlayMode.preview) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    startPlayGroup(result);
                }
            };
            viewRef.get().runPlayTask(task);
        } else {
            startPlayGroup(result);
        }
    }

    /**
     * Every window on the page is stopped and the store's cameras cleared first. The new cameras
     * are then added in order. Exactly one camera plays at once in the window at position 0. For
     * none, null or several cameras, resetWindows only refreshes the views and no window is
     * started here. For example, four cameras are placed but not played.
     */
    private void startPlayGroup(PlayResult result) {
        stopAllWindows();
        List<Camera> list = result.getCameras();
        if (list != null && list.size() > 0) {
            windowStore.addCameras(list);
            if (result.getExtraParams() != null) {
                windowStore.setExtraParams(result.getExtraParams());
            }
        }
        if (list != null && list.size() == 1) {
            int winIndex = windowStore.getWindowIndex(0);
            windowStore.play(winIndex);
        } else {
            resetWindows();
        }
        onLayoutChanged();
    }

    @Override
    public void playCameraInWindow(final int winIdx, final PlayResult result) {
        if (playMode == PlayHelper.PlayMode.preview) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    startPlayInWindow(winIdx, result);
                    onWindowPlayed(winIdx);
                }
            };
            viewRef.get().runPlayTask(task);
        } else {
            startPlayInWindow(winIdx, result);
        }
    }

    /**
     * Only the first camera of the result is used. When the result has no cameras, setCamera is
     * skipped but the window is still stopped and play is still called on it.
     */
    private void startPlayInWindow(int winIdx, PlayResult result) {
        int winIndex = winIdx;
        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {
            winIndex = windowStore.getSelectedWindow();
        }
        // The window is stopped before its camera is replaced. That also ends its recording,
        // snapshot burst and fisheye mode.
        stopWindow(winIndex);
        List<Camera> list = result.getCameras();
        if (list != null && list.size() > 0) {
            windowStore.setCamera(winIndex, list.get(0));
            if (result.getExtraParams() != null) {
                windowStore.setExtraParams(result.getExtraParams());
            }
        }
        windowStore.play(winIndex);
        onLayoutChanged();
    }

    @Override
    public void setEncryptKey(WindowInfo windowInfo, String pwd, boolean needPlay) {
        if (windowInfo == null || windowInfo.getWindowData().cameraParam == null) return;
        int winIndex = windowInfo.getWindowData().getWinIndex();
        Camera camera = windowInfo.getWindowData().cameraParam;
        if (camera instanceof DirectRTCamera) {
            // For direct cameras, an empty or null password turns encryption off and clears the
            // key to an empty string.
            if (!TextUtils.isEmpty(pwd)) {
                ((DirectRTCamera) camera).getCameraParam().setEncrypt(true);
                ((DirectRTCamera) camera).getCameraParam().setPsk(pwd);
            } else {
                ((DirectRTCamera) camera).getCameraParam().setEncrypt(false);
                ((DirectRTCamera) camera).getCameraParam().setPsk("");
            }
        } else if (camera instanceof DirectPBCamera) {
            if (!TextUtils.isEmpty(pwd)) {
                ((DirectPBCamera) camera).getCameraParam().setEncrypt(true);
                ((DirectPBCamera) camera).getCameraParam().setPsk(pwd);
            } else {
                ((DirectPBCamera) camera).getCameraParam().setEncrypt(false);
                ((DirectPBCamera) camera).getCameraParam().setPsk("");
            }
        } else if (camera instanceof RTSPPBCamera
                || camera instanceof RTSPRTCamera
                || camera instanceof CloudPBCamera
                || camera instanceof HttpPBCamera
                || camera instanceof HttpRTCamera) {
            // RTSP, HTTP and cloud cameras always get encryption switched on with the password as
            // given, even when it is empty. Other camera types pass through unchanged.
            if (camera instanceof RTSPRTCamera) {
                ((RTSPRTCamera) camera).getCameraParam().setEncrypt(true);
                ((RTSPRTCamera) camera).getCameraParam().setPsk(pwd);
            } else if (camera instanceof RTSPPBCamera) {
                ((RTSPPBCamera) camera).getCameraParam().setEncrypt(true);
                ((RTSPPBCamera) camera).getCameraParam().setPsk(pwd);
            } else if (camera instanceof HttpPBCamera) {
                ((HttpPBCamera) camera).getCameraParam().setEncrypt(true);
                ((HttpPBCamera) camera).getCameraParam().setPsk(pwd);
            } else if (camera instanceof HttpRTCamera) {
                ((HttpRTCamera) camera).getCameraParam().setEncrypt(true);
                ((HttpRTCamera) camera).getCameraParam().setPsk(pwd);
            } else {
                ((CloudPBCamera) camera).getCameraParam().setEncrypt(true);
                ((CloudPBCamera) camera).getCameraParam().setPsk(pwd);
            }
        }
        windowStore.setCamera(winIndex, camera);
        windowStore.setExtraParams(windowInfo.getExtraParams());
        if (needPlay) {
            windowStore.play(winIndex);
        }
    }

    @Override
    public void stopAllWindows() {
        int pageIndex = windowStore.getCurrentPage();
        int pageSize = windowStore.getWindowsPerPage();
        int index = pageSize * (pageIndex + 1);
        for (int i = pageIndex * pageSize; i < index; i++) {
            int winIndex = windowStore.getWindowIndex(i);
            if (getWindowView(winIndex) != null) {
                getWindowView(winIndex).resetView();
            }
            // Recording is stopped per window before the cameras are cleared. The stopRecord guard
            // can leave a recording that began under a second ago running.
            stopRecord(winIndex);
            cancelSnapshotTimer();
            exitFisheye(winIndex);
        }
        // Cameras are cleared after the loop, so the per-window steps above still see each
        // window's state.
        windowStore.clearCameras();
    }

    @Override
    public void resetWindows() {
        // Refresh runs first, then help overlays on the current page are hidden.
        windowStore.refreshWindows();
        int pageIndex = windowStore.getCurrentPage();
        int pageSize = windowStore.getWindowsPerPage();
        int index = pageSize * (pageIndex + 1);
        for (int i = pageIndex * pageSize; i < index; i++) {
            int winIndex = windowStore.getWindowIndex(i);
            if (getWindowView(winIndex) != null) {
                getWindowView(winIndex).setHelpVisible(false);
            }
        }
    }

    @Override
    public void stopWindow(int winIndex) {
        int windex = winIndex;
        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {
            windex = windowStore.getSelectedWindow();
        }
        if (getWindowView(windex) != null) {
            getWindowView(windex).resetView();
        }
        stopRecord(windex);
        windowStore.stop(windex);
        cancelSnapshotTimer();
        exitFisheye(windex);
        viewRef.get().updatePlayState(false);
    }

    public void captureSnapshot(int winIndex) {
        int windex = winIndex;
        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {
            windex = windowStore.getSelectedWindow();
        }
        // A burst already running makes this call do nothing. No second timer is started over it.
        if (!snapshotRunning) {
            // The local settings' capture mode (one, three or five pictures) is the burst selector
            // passed to SnapshotTask. A value of zero or less takes a single snapshot at once, with
            // no timer.
            int snapshotDelay = ProviderLocator.getDmssLocalDataProvider().getCaptureMode();
            if (snapshotDelay > 0) {
                startSnapshotTimer(snapshotDelay, windex);
            } else {
                takeSnapshot(windex);
            }
        }
    }

    public void cancelSnapshotTimer() {
        // The flag is cleared before the objects are cancelled. A tick already running on the
        // timer thread then takes its stop branch instead of taking another picture.
        snapshotRunning = false;
        if (snapshotTask != null) {
            snapshotTask.cancel();
            snapshotTask = null;
        }
        if (snapshotTimer != null) {
            snapshotTimer.cancel();
            snapshotTimer = null;
        }
    }

    /**
     * One burst of snapshots on a Timer thread. Each tick takes one picture until tickLimit is
     * reached, then the next tick cancels the task and the timer and clears the shared fields.
     */
    private class SnapshotTask extends TimerTask {
        int tickCount = 0;
        int windowIndex;
        int tickLimit = 0;

        public SnapshotTask(int delay, int winIndex) {
            super();
            windowIndex = winIndex;
            currentSnapshotWindow = winIndex;
            // Selector 1 gives 3 pictures and 2 gives 5. Any other positive value leaves the limit
            // at 0, so the first tick ends the burst without a picture.
            switch (delay) {
                case 1:
                    tickLimit = 3;
                    break;
                case 2:
                    tickLimit = 5;
                    break;
            }
        }

        @Override
        public void run() {
            // Runs on the timer's thread. With selector 1 and ticks one second apart, pictures are
            // taken at 0, 1 and 2 seconds, and the tick at 3 seconds ends the burst.
            if (snapshotRunning) {
                if (tickCount >= tickLimit) {
                    tickCount = 0;
                    tickLimit = 0;
                    if (snapshotTask != null) {
                        snapshotTask.cancel();
                        snapshotTask = null;
                    }
                    if (snapshotTimer != null) {
                        snapshotTimer.cancel();
                        snapshotTimer = null;
                    }
                    snapshotRunning = false;
                } else {
                    takeSnapshot(windowIndex);
                    tickCount++;
                }
            } else {
                // Reached after cancelSnapshotTimer cleared the flag. The task tears down whatever
                // timer fields are still set.
                tickCount = 0;
                tickLimit = 0;
                if (snapshotTask != null) {
                    snapshotTask.cancel();
                    snapshotTask = null;
                }
                if (snapshotTimer != null) {
                    snapshotTimer.cancel();
                    snapshotTimer = null;
                }
                snapshotRunning = false;
            }
        }

    }

    ;

    @Override
    public void toggleRecord(int winIndex) {
        long curTime = 0;
        int windex = winIndex;

        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {
            windex = windowStore.getSelectedWindow();
        }
        int state = windowStore.getPlayState(windex);
        if (windowStore.isStreamPlaying(windex)
                && state != PlayHelper.PlayState.STATUS_PAUSE.ordinal()) {
            if (!windowStore.isRecording(windex)) {
                curTime = System.currentTimeMillis();
                // The start time is stored so stopRecord can refuse a stop within the first
                // second.
                windowStore.setWindowTag(windex, "startTime", curTime);
                WindowInfo winInfo = PlayHelper.getWindowInfo(windowStore.getWindowData(windex));
                boolean bFisheyeStream = streamManager.isFisheyeStream(windex);
                LogHelper.i("4x8", "fisheye stream ? " + bFisheyeStream, null);
                int error = streamManager.startRecord(windex, winInfo, deviceType.name(), bFisheyeStream);
                // Code 2002 means no storage card and 2003 means the card is full. In both cases
                // the code is still passed to onPlayStatus and the record overlay is still shown.
                if (error == 2002) {
                    viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.common_msg_no_sdcard, Toast.LENGTH_SHORT);
                } else if (error == 2003) {
                    viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.common_msg_sdcard_full, Toast.LENGTH_SHORT);
                }
                onPlayStatus(error);
                if (getWindowView(windex) != null) {
                    getWindowView(windex).showRecordView();
                }
            } else {
                stopRecord(windex);
            }
        }
    }

    public boolean isCurrentRecording() {
        return windowStore.isRecording(windowStore.getSelectedWindow());
    }

    /**
     * Does nothing unless the window records. A stop within 1000 ms of the stored start is
     * ignored: started at t and stopped at t+600, the call returns and recording goes on.
     */
    public void stopRecord(int winIndex) {
        if (windowStore.isRecording(winIndex)) {
            if (windowStore.getWindowTag(winIndex, "startTime") != null) {
                long startTime = (long) windowStore.getWindowTag(winIndex, "startTime");
                if (System.currentTimeMillis() - startTime < 1000) {
                    return;
                }
            }
            windowStore.stopRecord(winIndex);
            if (getWindowView(winIndex) != null) {
                getWindowView(winIndex).hideRecordView();
            }
            // Reports 2001, then shows the recording's picture from the window tag with
            // snapshotSaved set to true.
            onPlayStatus(2001);
            notifySnapshotSaved((String) windowStore.getWindowTag(winIndex, "recordSnapshotPath"), true);
        }
    }

    /**
     * The flag distinguishes a finished recording (true) from a still picture (false). The view
     * shows the store's current view with the given path.
     */
    private void notifySnapshotSaved(String path, boolean isRecording) {
        snapshotSaved = isRecording;
        viewRef.get().showSnapshot(windowStore.getCurrentView(), path,snapshotSaved);
    }

    /**
     * 开关音频
     */
    @Override
    public void toggleAudio(int winIndex) {
        // CURRENT_WINDOW toggles audio on the selected window. An explicit index only closes audio
        // held by another window, or reopens audio on the window already recorded in audioWindow.
        // For example, with audio on window 2 and window 5 selected, a CURRENT_WINDOW call closes
        // 2 and then opens 5 if the selected window plays.
        int winIdx = winIndex;
        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {
            winIdx = windowStore.getSelectedWindow();
        }
        if (audioWindow != -1
                && audioWindow != winIdx) {
            // Closing first keeps audio open on at most one window.
            windowStore.closeAudio(audioWindow);
            if (winIndex != PlayHelperConstants.CURRENT_WINDOW) {
                return;
            }
        }
        if (winIdx == audioWindow) {
            // Here the window is recorded as the audio holder but its audio is off. Audio reopens
            // if the selected window plays; otherwise the record is dropped.
            if (!windowStore.isAudioOpened(winIdx)) {
                if (isPlaying()) {
                    windowStore.openAudio(winIdx);
                    audioWindow = winIdx;
                } else {
                    audioWindow = -1;
                }
                return;
            }
        }
        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {

            if (windowStore.isAudioOpened(winIdx)) {
                windowStore.closeAudio(winIdx);
                audioWindow = -1;
            } else {
                // The subclass hook runs before audio is opened. Audio opens only while the
                // selected window is playing.
                prepareWindow();
                if (isPlaying()) {
                    windowStore.openAudio(winIdx);
                    audioWindow = winIdx;
                } else {
                    audioWindow = -1;
                }
            }
        }
    }

    public boolean isAudioEnabled() {
        return windowStore.isAudioOpened(windowStore.getSelectedWindow());
    }

    public void closeAudio(int window) {
        // CURRENT_WINDOW here means the window holding audio, not the selected one. Only the
        // window data's audio flag is cleared; windowStore.closeAudio is not called.
        int winIndex = window == PlayHelperConstants.CURRENT_WINDOW ? audioWindow : window;
        WindowInfo win = PlayHelper.getWindowInfo(windowStore.getWindowData(winIndex));
        if (win != null) {
            win.getWindowData().setOpenAudio(false);
        }
        audioWindow = -1;
    }

    public void stopAudioIfCurrent(int winIndex) {
        // Closes audio only when this window holds it; audioWindow itself is left as it is.
        if (audioWindow == winIndex) {
            windowStore.closeAudio(winIndex);
        }
    }

    /**
     * 开关鱼眼模式
     */
    public void toggleFisheye(int winIndex, final boolean showTips) {
        // Cloud cameras and windows whose stream is not playing are ignored. Fisheye starts only
        // when it is off and showTips is true; in every other case it is exited.
        int winIdx = winIndex;
        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {
            winIdx = windowStore.getSelectedWindow();
        }
        if (!hasCamera(winIdx)) {// 无播放源
            return;
        }
        if (!PlayHelper.isCloudCamera(windowStore.getWindowData(winIdx))) {
            if (windowStore.isStreamPlaying(winIdx)) {
                if (!windowMode.equals(PlayHelper.WindowMode.fisheye)
                        && showTips) {
                    if (!windowStore.isFisheyeSupported(winIdx)) {
                        viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                        return;
                    }

                    windowStore.startFisheye(winIdx);

                    // The fisheye start and end toasts pass 20000 as the duration argument instead
                    // of a Toast length constant.
                    viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.fisheye_start, 20000);
                    // With several windows visible, the fisheye window is maximised and isOneSplit
                    // cleared, so exiting restores the grid. Already alone, it stays as it is on
                    // exit.
                    if (windowStore.getVisibleCount() != 1) {
                        isOneSplit = false;
                        windowStore.maximizeWindow(winIdx);
                    } else {
                        isOneSplit = true;
                    }
                    windowMode = PlayHelper.WindowMode.fisheye;
                    viewRef.get().onFisheyeModeChanged(true);
                } else {
                    exitFisheye(winIdx);
                    viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.fisheye_end, 20000);
                }
            }
        }
    }

    public void exitFisheye(int winIndex) {
        // windowMode is one value for the whole presenter, so the given window's fisheye is
        // stopped whenever any fisheye session is on. Otherwise this does nothing.
        int winIdx = winIndex;
        if (winIdx == PlayHelperConstants.CURRENT_WINDOW) {
            winIdx = windowStore.getSelectedWindow();
        }
        if (windowMode.equals(PlayHelper.WindowMode.fisheye)) {
            windowStore.stopFisheye(winIdx);
            viewRef.get().onFisheyeModeChanged(false);
            windowMode = PlayHelper.WindowMode.common;
            if (!isOneSplit) {
                windowStore.restoreWindow(winIdx);
            }
        }
    }

    @Override
    public int getPageIndex() {
        return windowStore.getCurrentPage();
    }

    public int getPageSize() {
        return windowStore.getPageSize();
    }

    public void stopAllPlay() {
        // The store stops everything first. The current page's windows are then cleared and
        // stopped one by one, and the tags of all 16 positions are reset.
        windowStore.stopAll();
        int pageIndex = windowStore.getCurrentPage();

        int pageSize = windowStore.getWindowsPerPage();

        int index = pageSize * (pageIndex + 1);
        for (int i = pageIndex * pageSize; i < index; i++) {
            int winIdx = windowStore.getWindowIndex(i);
            if (getWindowView(winIdx) != null) {
                getWindowView(winIdx).clearAll();
            }
            windowStore.stop(winIdx);
        }
        resetWindowStates();
    }

    private void resetWindowStates() {
        // Covers 16 positions, the largest split, whatever the current page or split is.
        for (int i = 0; i < 16; i++) {
            int winIdx = windowStore.getWindowIndex(i);
            windowStore.setWindowTag(winIdx, "record_current_index", null);
            windowStore.setWindowTag(winIdx, "waiting_preview", false);
            windowStore.setWinState(PlayHelper.WinState.NORMAL, winIdx, "");
        }
    }

    public void releaseWindow(final int winIndex) {
        // Recording is stopped before the camera is removed. The one-second guard in stopRecord
        // can leave a fresh recording running.
        int winIdx = winIndex;
        if (winIndex == PlayHelperConstants.CURRENT_WINDOW) {
            winIdx = windowStore.getSelectedWindow();
        }
        stopRecord(winIdx);
        windowStore.removeCamera(winIdx);
    }


    /**
     * 验证是否设备为直连设备。
     */
    public boolean isDirectStream(final int window) {
        // Checks the window's camera object. The next method checks the device through its
        // WindowInfo. Both return false for a window without a camera.
        int winIdx = window;
        if (window == PlayHelperConstants.CURRENT_WINDOW) {
            winIdx = windowStore.getSelectedWindow();
        }
        if (!hasCamera(winIdx)) {
            return false;
        }
        return PlayHelper.isDirectCamera(windowStore.getWindowData(winIdx).cameraParam, context);
    }

    /**
     * 验证是否设备为直连设备。
     */
    public boolean isDeviceDirect(int window) {
        // The parameter itself is reassigned when it is CURRENT_WINDOW, and that resolved value is
        // used for both the check and the lookup.
        if (window == PlayHelperConstants.CURRENT_WINDOW) {
            window = windowStore.getSelectedWindow();
        }
        if (!hasCamera(window)) {
            return false;
        }
        return PlayHelper.isDirectDevice(PlayHelper.getWindowInfo(windowStore.getWindowData(window)), context);
    }

    /**
     * The state is read before seeking. A window paused before the seek resumes after it, and a
     * playing one is left playing. CURRENT_WINDOW is not resolved here.
     */
    public void seekTo(int winIndex, long time) {
        int state = windowStore.getPlayState(winIndex);
        windowStore.seek(winIndex, time);
        if (state == PlayHelper.PlayState.STATUS_PAUSE.ordinal()) {
            windowStore.resume(winIndex);
        }
    }

    /**
     * 刷新播放窗口。
     */
    @Override
    public void updateViews() {
        // Each window on the current page gets a BaseCustomView if it has none, built with the
        // view's context and layer 0. An existing view is cleared when the window has no camera.
        int pageIndex = windowStore.getCurrentPage();
        int pageSize = windowStore.getWindowsPerPage();
        int index = pageSize * (pageIndex + 1);
        for (int i = pageIndex * pageSize; i < index; i++) {
            int winIndex = windowStore.getWindowIndex(i);
            BaseCustomView winView = windowStore.getCustomView(winIndex);
            if (winView == null) {
                winView = new BaseCustomView(viewRef.get().getViewContext());
                windowStore.addCustomView(winIndex, winView, new int[]{0});
            } else {

                if (!hasCamera(winIndex)) {// 无播放源
                    winView.clearAll();
                }
            }
            PlayHelper.SpliteMode splitMode = PlayHelper.getSpliteMode(windowStore.getSplitCount());
            // Help is shown only for one or four windows. Nine and sixteen windows hide it and
            // turn it off. File play also hides the bitrate.
            if (splitMode == PlayHelper.SpliteMode.nine || splitMode == PlayHelper.SpliteMode.sixteen) {
                winView.setNeedShowHelp(false);
                winView.setHelpVisible(false);
            } else {
                winView.setNeedShowHelp(true);
            }

            if (playMode == PlayHelper.PlayMode.file) {
                winView.setBitrateVisible(false);
            }
        }
    }

    @Override
    public void stopPageWindows(int pageIndex) {
        int pageSize = windowStore.getWindowsPerPage();
        int index = pageSize * (pageIndex + 1);
        for (int i = pageIndex * pageSize; i < index; i++) {
            int winIndex = windowStore.getWindowIndex(i);
            BaseCustomView winView = getWindowView(winIndex);
            if (winView != null && winView.isRecordShowing()) {
                winView.hideRecordView();
                onPlayStatus(2001);
                notifySnapshotSaved((String) windowStore.getWindowTag(winIndex, "recordSnapshotPath"), true);
            }
            onWindowStopped(winIndex);
        }
        exitFisheye(getCurrentWindow());
    }

    @Override
    public void stopOtherWindows(int pageIndex, int winIndex) {
        // Uses the split count as the page size, where the other page loops use getWindowsPerPage.
        // Only record overlays of the other windows are closed; no window is stopped. winIndex is
        // compared as given, without CURRENT_WINDOW resolution.
        int pageSize = windowStore.getSplitCount();
        int index = pageSize * (pageIndex + 1);
        for (int i = pageIndex * pageSize; i < index; i++) {
            int winIdx = windowStore.getWindowIndex(i);
            if (winIdx == winIndex) {
                continue;
            }
            BaseCustomView winView = getWindowView(winIdx);
            if (winView != null && winView.isRecordShowing()) {
                winView.hideRecordView();
                onPlayStatus(2001);
                notifySnapshotSaved((String) windowStore.getWindowTag(winIdx, "recordSnapshotPath"), true);
            }
        }
    }

    /**
     * 检测设备状态。若发现设备或通道已不存在，释放播放窗口。
     */
    public void checkDeviceStatus() {
        List<WindowInfo> winData;
        winData = PlayHelper.toWindowInfoList(windowStore.getAllWindowData());
        if (winData != null && winData.size() > 0) {
            for (WindowInfo win : winData) {
                // Only direct, RTSP and HTTP cameras are checked. Cloud cameras are never released
                // here.
                if (win.getWindowData().cameraParam instanceof DirectRTCamera
                        || win.getWindowData().cameraParam instanceof RTSPRTCamera
                        || win.getWindowData().cameraParam instanceof HttpRTCamera
                        || win.getWindowData().cameraParam instanceof DirectPBCamera
                        || win.getWindowData().cameraParam instanceof RTSPPBCamera
                        || win.getWindowData().cameraParam instanceof HttpPBCamera) {
                    Device d = PlayHelper.getDevice(win);
                    ChannelInfo c = PlayHelper.getChannel(win);
                    // A missing device or channel releases the window through releaseWindow, which
                    // stops its recording and removes its camera.
                    if (d == null || c == null) {// 设备丢失，停止窗口，释放使用资源
                        releaseWindow(win.getWindowData().getWinIndex());
                    }
                }
            }
        }
    }

    @Override
    public void changePassword(int deviceId, String devPassword, boolean isDeviceOnline) {
        String deviceSn = String.valueOf(deviceId);
        List<WindowInfo> winData;
        winData = PlayHelper.toWindowInfoList(windowStore.getAllWindowData());
        model.setDevicePassword(deviceId, devPassword);
        if (winData != null && winData.size() > 0) {
            for (WindowInfo win : winData) {
                // The login password and camera credentials change only for windows of the
                // matching device.
                if (deviceSn.equalsIgnoreCase(win.getDeviceId())) {
                    win.getLoginInfo().setPassWord(devPassword);
                }
                Camera camera = win.getWindowData().cameraParam;
                if (camera != null
                        && (camera instanceof DirectRTCamera
                        || camera instanceof RTSPRTCamera
                        || camera instanceof HttpRTCamera
                        || camera instanceof DirectPBCamera
                        || camera instanceof RTSPPBCamera
                        || camera instanceof HttpPBCamera)
                        && deviceSn.equalsIgnoreCase(win.getDeviceId())) {
                    // Direct cameras keep the password in their login extension info. RTSP and
                    // HTTP cameras keep it on the camera parameters.
                    if (camera instanceof DirectRTCamera) {
                        ((DirectRTCamera) camera).getCameraParam().getLoginExtInfo().setPwd(devPassword);
                    } else if (camera instanceof RTSPRTCamera) {
                        ((RTSPRTCamera) camera).getCameraParam().setPwd(devPassword);
                    } else if (camera instanceof HttpRTCamera) {
                        ((HttpRTCamera) camera).getCameraParam().setPwd(devPassword);
                    } else if (camera instanceof DirectPBCamera) {
                        ((DirectPBCamera) camera).getCameraParam().getLoginExtInfo().setPwd(devPassword);
                    } else if (camera instanceof RTSPPBCamera) {
                        ((RTSPPBCamera) camera).getCameraParam().setPwd(devPassword);
                    } else if (camera instanceof HttpPBCamera) {
                        ((HttpPBCamera) camera).getCameraParam().setPwd(devPassword);
                    }
                }
                int winIndex = win.getWindowData().getWinIndex();
                windowStore.setCamera(winIndex, camera);
                windowStore.setExtraParams(win.getExtraParams());
                if (isDeviceOnline && isWindowOnPage(winIndex)) {
                    if (camera instanceof DirectPBCamera) {
                        onPlaybackStopped(winIndex);
                    } else {
                        windowStore.play(winIndex);
                    }
                }
            }
        }
    }

    @Override
    public void updateEncryptKey(int deviceId, String pwd, boolean needPlay) {
        String deviceSn = String.valueOf(deviceId);
        List<WindowInfo> winData = PlayHelper.toWindowInfoList(windowStore.getAllWindowData());
        if (winData != null && winData.size() > 0) {
            for (WindowInfo win : winData) {
                if (win != null && win.getWindowData().cameraParam != null && deviceSn.equalsIgnoreCase(win.getDeviceId())) {
                    int winIndex = win.getWindowData().getWinIndex();
                    Camera camera = win.getWindowData().cameraParam;
                    if (camera instanceof DirectRTCamera) {
                        if (!TextUtils.isEmpty(pwd)) {
                            ((DirectRTCamera) camera).getCameraParam().setEncrypt(true);
                            ((DirectRTCamera) camera).getCameraParam().setPsk(pwd);
                        } else {
                            ((DirectRTCamera) camera).getCameraParam().setEncrypt(false);
                            ((DirectRTCamera) camera).getCameraParam().setPsk("");
                        }
                    } else if (camera instanceof DirectPBCamera) {
                        if (!TextUtils.isEmpty(pwd)) {
                            ((DirectPBCamera) camera).getCameraParam().setEncrypt(true);
                            ((DirectPBCamera) camera).getCameraParam().setPsk(pwd);
                        } else {
                            ((DirectPBCamera) camera).getCameraParam().setEncrypt(false);
                            ((DirectPBCamera) camera).getCameraParam().setPsk("");
                        }
                    } else if (camera instanceof RTSPPBCamera
                            || camera instanceof RTSPRTCamera
                            || camera instanceof HttpPBCamera
                            || camera instanceof HttpRTCamera) {
                        if (camera instanceof RTSPRTCamera) {
                            ((RTSPRTCamera) camera).getCameraParam().setEncrypt(true);
                            ((RTSPRTCamera) camera).getCameraParam().setPsk(pwd);
                        } else if (camera instanceof RTSPPBCamera) {
                            ((RTSPPBCamera) camera).getCameraParam().setEncrypt(true);
                            ((RTSPPBCamera) camera).getCameraParam().setPsk(pwd);
                        } else if (camera instanceof HttpPBCamera) {
                            ((HttpPBCamera) camera).getCameraParam().setEncrypt(true);
                            ((HttpPBCamera) camera).getCameraParam().setPsk(pwd);
                        } else if (camera instanceof HttpRTCamera) {
                            ((HttpRTCamera) camera).getCameraParam().setEncrypt(true);
                            ((HttpRTCamera) camera).getCameraParam().setPsk(pwd);
                        }
                    }
                    windowStore.setCamera(winIndex, camera);
                    windowStore.setExtraParams(win.getExtraParams());
                    if (needPlay && isWindowOnPage(winIndex)) {
                        windowStore.play(winIndex);
                    }
                }
            }
        }
    }

    @Override
    public void loginWindow(final WindowInfo win, final String devPassword) {
        // A new handler is made per call. It maps the model's reply to one result code and posts
        // it as a LOGIN_RESULT event with the window index and the password.
        PresenterHandler handler = new PresenterHandler(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                int errorCode;
                // A message with what equal to 1 carries a boolean success, giving 0 or -1. Any
                // other message carries a code in arg1, where 3036 becomes -1.
                if (msg.what == 1) {
                    boolean success = (boolean) msg.obj;
                    errorCode = success ? 0
                            : -1;
                } else {
                    if (msg.arg1 == 3036) {
                        errorCode = -1;
                    } else {
                        errorCode = msg.arg1;
                    }
                }
                Bundle data = new Bundle();
                data.putInt("result", errorCode);
                data.putInt("integer_param", win.getWindowData().getWinIndex());
                data.putString("devPassword", devPassword);
                PlayHelper.sendEvent(PlayConstants.LOGIN_RESULT, data);
            }
        };
        // The user name and password are each encrypted with AES keyed by the device serial before
        // they reach the model.
        String encrypPwdStr = SecurityUtils.encryptAesWithKey(devPassword, win.getDeviceSn());
        String encrpyNameStr = SecurityUtils.encryptAesWithKey(win.getLoginInfo().getUserName(), win.getDeviceSn());
        model.loginDevice(win.getDeviceSn(), encrpyNameStr, encrypPwdStr, handler);

    }

    @Override
    public void resetWindow(int winIndex) {
        windowStore.resetWindow(winIndex);
    }

    @Override
    public BaseCustomView getWindowView(int window) {
        return windowStore.getCustomView(window);
    }

    @Override
    public WindowInfo getWindowInfo(int winIndex) {
        return PlayHelper.getWindowInfo(windowStore.getWindowData(winIndex));
    }

    @Override
    public int getCurrentWindow() {
        return windowStore.getSelectedWindow();
    }

    public void setOneSplit(boolean oneSplit) {
        this.isOneSplit = oneSplit;
    }

    /**
     * Only direct cameras on the current page whose device id matches are marked, each with error
     * code 1003.
     */
    @Override
    public void notifyDeviceDisconnected(String deviceSn) {
        int pageIndex = windowStore.getCurrentPage();
        int pageSize = windowStore.getWindowsPerPage();
        int end = pageSize * (pageIndex + 1);
        for (int i = pageIndex * pageSize; i < end; i++) {
            int winIndex = windowStore.getWindowIndex(i);
            WindowInfo win = PlayHelper.getWindowInfo(windowStore.getWindowData(winIndex));
            if (win != null && (win.getWindowData().cameraParam instanceof DirectRTCamera || win.getWindowData().cameraParam instanceof DirectPBCamera)) {
                if (deviceSn.equalsIgnoreCase(win.getDeviceId())) {
                    Device d = PlayHelper.getDevice(win);
                    ChannelInfo c = PlayHelper.getChannel(win);
                    // With the device and channel known, the message reads disconnected, device
                    // name and channel name joined by dashes, and the device is logged out.
                    // Integer.parseInt throws NumberFormatException if deviceSn is not numeric.
                    if (d != null && c != null) {
                        String msg = viewRef.get().getViewContext().getResources().getString(PlayModuleResources.PlayStrings.dev_state_disconnected) + "-" + d.getDeviceName() + "-" + c.getName();
                        viewRef.get().showWindowError(winIndex, 1003
                                , msg);
                        LoginModule.getInstance().logoutDevice(Integer.parseInt(deviceSn));
                    } else {
                        String msg = viewRef.get().getViewContext().getResources().getString(PlayModuleResources.PlayStrings.push_chn_not_exist);
                        viewRef.get().showWindowError(winIndex, 1003, msg);
                    }
                }
            }
        }
    }

    @Override
    public void setAudioMode(boolean silent) {
        this.windowStore.setAudioMode(silent);
    }

    /**
     * Returns the direct-stream check and, when asked, shows the not-supported toast for a direct
     * stream.
     */
    public boolean checkDirectStream(int winIndex, boolean showTip) {
        boolean isDirect = isDirectStream(winIndex);
        if (isDirect && showTip) {
            viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
        }
        return isDirect;
    }

    private void takeSnapshot(int winIndex) {
        // Nothing happens unless the stream plays. External storage must be mounted, and snapshot
        // returns 0 on success; any other value shows the failure toast.
        if (windowStore.isStreamPlaying(winIndex)) {
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                String path = ProviderLocator.getDmssMainProvider().getSnapshotPath(deviceType.name());
                if (windowStore.snapshot(winIndex, path, true) != 0) {
                    viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.preview_snapshot_failed, Toast.LENGTH_SHORT);
                } else {
                    notifySnapshotSaved(path, false);
                }
            } else {
                viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.common_msg_no_sdcard, Toast.LENGTH_SHORT);
            }
        }
    }

    private void startSnapshotTimer(int delayedTime, int snapshotWindow) {
        // Starts only on a playing stream with no burst already scheduled. Otherwise nothing is
        // scheduled and snapshotRunning stays false. The first tick runs at once and later ones
        // every 1000 ms.
        if (windowStore.isStreamPlaying(snapshotWindow) && snapshotTask == null) {
            snapshotRunning = true;
            snapshotTimer = new Timer();
            snapshotTask = new SnapshotTask(delayedTime, snapshotWindow);
            snapshotTimer.scheduleAtFixedRate(snapshotTask, 0, 1000);
        }
    }

    public boolean isWindowOnPage(int winIndex) {
        // The window's grid position must fall on the current page. For example, page 1 with 4
        // windows per page accepts positions 4 to 7.
        boolean onPage = false;
        int currentWindowId = windowStore.getWindowPosition(winIndex);
        int pageIndex = windowStore.getCurrentPage();
        int pageSize = windowStore.getWindowsPerPage();
        if (currentWindowId >= pageIndex * pageSize && currentWindowId < (pageIndex + 1) * pageSize) {
            onPage = true;
        }
        return onPage;
    }

    /** The screen's arguments, handed over when the screen is made. */
    public void onCreate(Bundle arguments) {
        dispatchBundleData(arguments);
    }

    @Override
    public void onDestroy() {
        ImageFlyAnimator.cancelAnimations();
        if (windowStore != null) {
            windowStore.uninit();

            windowStore.stopAll();
        }

        if (lifecycleDispatcher != null) {
            lifecycleDispatcher.release();
            lifecycleDispatcher = null;
        }

        PlaybackListeners.clearFinishListener();
    }


    // The live preview presenter's hooks on the windows.

    /** A window whose camera was taken out. */
    protected void onWindowReleased(int windowIndex) {
    }

    /** The screen's arguments under the preview presenter's name. */
    public void initFromBundle(Bundle bundle) {
    }

    public void onWindowSwitched(int windowIndex) {
        selectWindow(windowIndex);
    }

    /** A channel chosen for a window: it plays there. */
    public void onWindowStatusChanged(int windowIndex, int channelId) {
        // The single channel id goes in a list, with the window's grid position as the starting
        // position for the play request.
        List<Integer> channels = new ArrayList<>();
        channels.add(channelId);
        playCameraInWindow(windowIndex, PlayHelper.playChannels(context, windowStore.getWindowPosition(windowIndex), windowStore, channels));
    }

    /**
     * Channels chosen for the page: the split that shows them all, each channel in a window from
     * the first on, each one playing; the first window is selected (one channel is maximised there).
     */
    public void onChannelListChanged(List<Integer> channelIds) {
        // Null or empty lists leave the windows as they are.
        if (channelIds == null || channelIds.isEmpty()) {
            return;
        }
        stopAllWindows();
        // a maximised window is restored while it is still the selected one
        windowStore.restoreWindow(windowStore.getSelectedWindow());
        selectWindow(windowStore.getWindowIndex(0));
        // The split comes from the channel count. Play starts once per camera returned, which can
        // differ from the number of ids.
        applySplitMode(PlayHelper.getSpliteMode(channelIds.size()));
        PlayResult result = PlayHelper.playChannels(context, 0, windowStore, channelIds);
        List<Camera> cameras = result.getCameras();
        windowStore.addCameras(cameras);
        windowStore.setExtraParams(result.getExtraParams());
        for (int i = 0; i < cameras.size(); i++) {
            // startPlay applies the preview deferral to each window separately.
            startPlay(windowStore.getWindowIndex(i));
        }
        onLayoutChanged();
    }

    /** The split of the window, without the model's remembered split; a maximised window is restored first. */
    public void applySplitMode(PlayHelper.SpliteMode mode) {
        // Unlike setSplitMode, this leaves the model's pre-split and the spliteMode and isOneSplit
        // fields unchanged. One window is shown as the selected window maximised over a
        // four-window grid.
        windowStore.restoreWindow(windowStore.getSelectedWindow());
        if (mode == PlayHelper.SpliteMode.one) {
            windowStore.setSplitCount(4);
            windowStore.maximizeWindow(windowStore.getSelectedWindow());
        } else {
            windowStore.setSplitCount(mode.getCount());
        }
    }

    public void selectWindow(int windowIndex) {
        windowStore.selectWindow(windowIndex);
    }

    public void refreshWindow(int windowIndex) {
        BaseCustomView view = getWindowView(windowIndex);
        if (view != null) {
            view.refreshView();
        }
    }

    protected void onPause() {
        cancelSnapshotTimer();
    }

    public int getSelectedWindow() {
        return windowStore.getSelectedWindow();
    }

    public boolean hasDeviceAt(int windowIndex) {
        return hasCamera(windowIndex);
    }

    /** A window that plays (with its stream up when asked). */
    public boolean isWindowReady(int windowIndex, boolean needStream) {
        // needStream picks the stricter check of a playing stream. Otherwise the window's own play
        // state is used.
        return needStream ? windowStore.isStreamPlaying(windowIndex) : windowStore.isWindowPlaying(windowIndex);
    }

    public boolean isWindowActive(int windowIndex) {
        return windowStore.isActive(windowIndex);
    }

    public PlayHelper.PlayDeviceType getPlayDeviceType() {
        return deviceType;
    }

    protected void resetTimers() {
        cancelSnapshotTimer();
    }

    /** A window whose camera plays from the device (PTZ and configs need the device). */
    public boolean isSupportedWindow(int windowIndex) {
        // Same as isDirectStream, so CURRENT_WINDOW is accepted here too.
        return isDirectStream(windowIndex);
    }

    // The live preview screens' calls (PlayContract.Presenter).

    /** A device event posted to the play screens: windows whose device or channel is gone are released. */
    public void onEventPayload(DmssEvent event) {
        // The event's content is not read; any event triggers the full device and channel check.
        checkDeviceStatus();
    }

    /** A device renamed: its windows show the new name. */
    public void onDeviceNameModified(String deviceId, String devName) {
        // Windows of the matching device get the title as the device name alone, or the device
        // name, a dash and the channel name when the channel is known.
        for (WindowInfo win : PlayHelper.toWindowInfoList(windowStore.getAllWindowData())) {
            ChannelInfo channel = PlayHelper.getChannel(win);
            if (deviceId != null && deviceId.equals(win.getDeviceId()) && getWindowView(win.getWinIndex()) != null) {
                getWindowView(win.getWinIndex()).setTitle(channel == null ? devName : devName + "-" + channel.getName());
            }
        }
    }

    /** A device's preview stream changed: its playing windows play the new stream (type 3 is the sub stream). */
    public void onDevicePreviewStreamModified(String deviceId, int devPreviewType, int devPlaybackType) {
        for (WindowInfo win : PlayHelper.toWindowInfoList(windowStore.getAllWindowData())) {
            // Only active windows of the device restart. Preview type 3 maps to stream 1 and any
            // other value to stream 0.
            if (deviceId != null && deviceId.equals(win.getDeviceId()) && windowStore.isActive(win.getWinIndex())) {
                windowStore.stop(win.getWinIndex());
                windowStore.play(win.getWinIndex(), devPreviewType == 3 ? 1 : 0);
            }
        }
    }

    /** Back on the screen: the windows that hold a camera play again. */
    public void refresh() {
        // Views are rebuilt first, then startPlay runs for each window the store reports data for.
        updateViews();
        for (PlayWindowStore.WindowData data : windowStore.getAllWindowData()) {
            startPlay(data.getWinIndex());
        }
    }

    /** Leaving the screen: the windows stop, keeping their cameras for refresh. */
    public void stopPlay() {
        // The snapshot burst ends before the store stops all windows.
        cancelSnapshotTimer();
        windowStore.stopAll();
    }

    public void releaseResources() {
        // Audio of every window is stopped and the holder record cleared.
        windowStore.stopWindowsAudio();
        audioWindow = -1;
    }

    /** The stream choice of a window in a pop window's content: main or sub stream. */
    public PreviewFunctionView openStreamView(Activity activity, Device device, final int windowIndex, int streamType, android.view.View content) {
        // Button index 0 is the main stream and 1 the sub stream; the button matching streamType
        // starts selected. A click selects the window before switching, because setStreamType acts
        // on the selected window.
        final ViewGroup list = (ViewGroup) content.findViewById(PlayModuleResources.id.stream_list);
        int[] names = {PlayModuleResources.PlayStrings.play_main_stream, PlayModuleResources.PlayStrings.play_sub_stream};
        for (int i = 0; i < names.length; i++) {
            final int type = i;
            Button button = new Button(activity);
            button.setText(names[i]);
            button.setSelected(i == streamType);
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    selectWindow(windowIndex);
                    setStreamType(type);
                }
            });
            list.addView(button);
        }
        return new PreviewFunctionView() {
            @Override
            public void onPopWindowDismiss() {
                // Dismissing the pop window removes the buttons, so reopening it does not stack a
                // second set.
                list.removeAllViews();
            }
        };
    }

    /** The selected window plays the given stream (0 main, 1 sub). */
    public void setStreamType(int streamType) {
        // The stream restarts only on a window with a camera. Type 0 is the main stream and 1 the
        // sub stream.
        int winIndex = windowStore.getSelectedWindow();
        if (hasCamera(winIndex)) {
            windowStore.stop(winIndex);
            windowStore.play(winIndex, streamType);
        }
    }

    public void onChannelChanged(int windowIndex) {
        refreshWindow(windowIndex);
    }

    /** A channel picked for the selected window. */
    public void selectChannel(String key, int channelId) {
        onWindowStatusChanged(windowStore.getSelectedWindow(), channelId);
    }

    /** The channel ids of a cloud device. */
    public List<Integer> getDeviceChannels(String deviceSn) {
        List<Integer> ids = new ArrayList<>();
        // A null channel list from the model yields an empty list of ids.
        List<ChannelEntity> channels = model.getChannelList(deviceSn);
        if (channels != null) {
            for (ChannelEntity channel : channels) {
                ids.add(channel.toChannel().getId());
            }
        }
        return ids;
    }

    public void setWindowCount(int count) {
        applySplitMode(PlayHelper.getSpliteMode(count));
    }

    public int getWindowCount() {
        return windowStore.getSplitCount();
    }

    public void setChannelList(List<Integer> channelIds) {
        onChannelListChanged(channelIds);
    }

    /** A talk ended in the talk screen; the preview's own talk runs in TalkDispatcher (kept out). */
    public void onTalkEnded(int talkId) {
    }

    // The door and access screens' names for the presenter's work.

    public void initWindow(int rows, int columns, PlayWindow window) {
        init(rows, columns, window);
    }

    /** The windows' overlays, set up before anything plays. */
    public void initPlayState(boolean showHelp) {
        // The help overlay follows the split mode set in updateViews.
        updateViews();
    }

    public void parseArguments(Bundle arguments) {
        initFromBundle(arguments);
    }

    public int getSelectedWinIndex() {
        return getSelectedWindow();
    }

    public boolean isRecording() {
        return isCurrentRecording();
    }

    public BaseCustomView getWindowHolder(int windowIndex) {
        return getWindowView(windowIndex);
    }

    public void stopPlay(int windowIndex) {
        // Stops one window, including its recording, snapshot burst and fisheye, unlike the
        // no-argument stopPlay, which stops all windows.
        stopWindow(windowIndex);
    }

    public void closeWindow(int windowIndex) {
        stopWindow(windowIndex);
    }

    public boolean isWindowPlaying(int windowIndex) {
        return windowStore.isWindowPlaying(windowIndex);
    }
}

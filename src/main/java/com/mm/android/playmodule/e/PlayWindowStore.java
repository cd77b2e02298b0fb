/*
 * Keeps per-window state beside a single PlayWindow and forwards window operations to it by window
 * index. Three maps hold the state: windows (camera, audio flag and string tags, in index order),
 * playStates (PlayState ordinals, reading as stopped when missing) and customViews (overlay
 * views). A window entry can exist with tags but no camera, and the public lookups treat such a
 * window as empty. Playing sets the state to requesting, and the player listener moves it on
 * through setPlayState. Stopping or removing a camera resets the state, and after uninit a stop
 * only updates the maps.
 */
package com.mm.android.playmodule.e;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.playmodule.base.BaseCustomView;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The play presenters' hold on a play window: which camera each window plays, with the window's
 * tags, play state and overlay view, and the window's player calls (play, stop, audio, record,
 * snapshot, speed) by window index.
 */
public class PlayWindowStore {

    /** One window's data: its camera, index, audio flag and tags. */
    public class WindowData {
        /**
         * Set through setCamera; the lookups return the whole entry only while this is non-null.
         */
        public Camera cameraParam;
        private final int winIndex;
        /**
         * True after openAudio; stop, closeAudio and stopWindowsAudio clear it.
         */
        private boolean openAudio;
        /**
         * The window's tags, such as "winState", "streamKey" and "recordSnapshotPath"; they are
         * lost when removeCamera drops the entry.
         */
        private final Map<String, Object> extras = new HashMap<>();

        WindowData(int winIndex) {
            this.winIndex = winIndex;
        }

        /**
         * Goes straight to the player; unlike the store's pauseWindow and resume, it leaves the
         * window's play state as it was.
         */
        public void pause() {
            playWindow.pause(winIndex);
        }

        public void resume() {
            playWindow.resume(winIndex);
        }

        /** Shows the play speed on the window's overlay. */
        public void setSpeedText(String text) {
            // The overlay is looked up on each call, so the text goes to the view last added for
            // this index and is dropped when there is none.
            BaseCustomView view = customViews.get(winIndex);
            if (view != null) {
                view.setSpeedText(text);
            }
        }

        public int getWinIndex() {
            return winIndex;
        }

        public Camera getCameraParam() {
            return cameraParam;
        }

        public boolean isOpenAudio() {
            return openAudio;
        }

        public void setOpenAudio(boolean openAudio) {
            this.openAudio = openAudio;
        }

        public Map<String, Object> getExtras() {
            return extras;
        }
    }

    private final Context context;
    private final PlayWindow playWindow;
    /**
     * A TreeMap, so getAllWindowData and stopAll walk the windows in ascending index order.
     */
    private final Map<Integer, WindowData> windows = new TreeMap<>();
    /**
     * Maps a window index to a PlayState ordinal; a missing entry reads as STATUS_STOPED.
     */
    private final Map<Integer, Integer> playStates = new HashMap<>();
    private final Map<Integer, BaseCustomView> customViews = new HashMap<>();
    /**
     * Shared by all windows and only ever added to; clearCameras leaves it as it is.
     */
    private final Map<String, Object> extraParams = new HashMap<>();
    /**
     * While set, openAudio does nothing.
     */
    private boolean silent;
    /**
     * Kept in step with the cell move flag set on the player.
     */
    private boolean moving;
    /** The play window has let its players go (uninit): stops only forget the windows' state. */
    private boolean released;

    public PlayWindowStore(Context context, PlayWindow playWindow) {
        this.context = context;
        this.playWindow = playWindow;
    }

    public PlayWindow getPlayWindow() {
        return playWindow;
    }

    public void setPlayerEventListener(IPlayerEventListener listener) {
        playWindow.setPlayerEventListener(listener);
    }

    public void setWindowListener(IWindowListener listener) {
        playWindow.setWindowListener(listener);
    }

    /**
     * The window's first page with the given split (windows per page): the screens ask for (0, 4)
     * or (4, 4) for four windows and (1, 1) for one.
     */
    public void initWindows(int pageIndex, int split) {
        playWindow.setSplitMode(split);
    }

    public void uninit() {
        playWindow.uninit();
        // Never cleared here: from now on every stop skips the player, and isRecording reads
        // false.
        released = true;
    }

    // ---- windows and pages

    public int getSelectedWindow() {
        // Every selected-index alias below returns this same value from the player.
        return playWindow.getSelectedWindowIndex();
    }

    public int getSelectedWindowIndex() {
        return getSelectedWindow();
    }

    public int getSelectedIndex() {
        return getSelectedWindow();
    }

    public int getSelectedWinId() {
        return getSelectedWindow();
    }

    public int getCurrentIndex() {
        return getSelectedWindow();
    }

    /** The window index shown at a position of the grid. */
    public int getWindowIndex(int position) {
        return playWindow.getWinIndex(position);
    }

    public int getWindowPosition(int winIndex) {
        return playWindow.getWinPosition(winIndex);
    }

    public int getCurrentPage() {
        return playWindow.getCurrentPage();
    }

    public int getWindowsPerPage() {
        return playWindow.getPageCellNumber();
    }

    public int getPageSize() {
        return playWindow.getPageCount();
    }

    public int getSplitCount() {
        return playWindow.getSplitNumber();
    }

    public void setSplitCount(int count) {
        playWindow.setSplitMode(count);
    }

    /** The number of windows the page shows: one while a window is maximized. */
    public int getVisibleCount() {
        // Example: with four windows per page and one of them maximized this gives 1; with no
        // window maximized it gives 4.
        return playWindow.isWindowMaximized() ? 1 : getWindowsPerPage();
    }

    public void maximizeWindow(int winIndex) {
        playWindow.maximizeWindow(winIndex);
    }

    public void restoreWindow(int winIndex) {
        playWindow.resumeWindow(winIndex);
    }

    /** The playback presenter's name for resuming a paused window. */
    public void resumeWindow(int winIndex) {
        resume(winIndex);
    }

    /** The cell of the selected window. */
    public CellWindow getCurrentView() {
        return playWindow.getCellWindow(getSelectedWindow());
    }

    public WindowData getWindowCell(int winIndex) {
        return getWindowData(winIndex);
    }

    public int[] getWindowSize(int winIndex) {
        View cell = playWindow.getCellWindow(winIndex);
        // Falls back to the whole play window when the cell is missing or not yet laid out (width
        // 0), so callers get the play window's size before the cell is measured.
        View view = cell != null && cell.getWidth() > 0 ? cell : playWindow;
        return new int[]{view.getWidth(), view.getHeight()};
    }

    // ---- window data

    /** The data of a window that holds a camera, or null. */
    public WindowData getWindowData(int winIndex) {
        // An entry made only by a tag or audio call has no camera, so it reads as null here.
        WindowData data = windows.get(winIndex);
        return data != null && data.cameraParam != null ? data : null;
    }

    public Object getWindowData(int winIndex, Object key) {
        // The key is turned into a string, so the Integer 5 and the String "5" name the same tag.
        return getWindowTag(winIndex, String.valueOf(key));
    }

    public WindowData getWindowTag(int winIndex) {
        return getWindowData(winIndex);
    }

    public WindowData getWindow(int winIndex) {
        return getWindowData(winIndex);
    }

    public List<WindowData> getAllWindowData() {
        List<WindowData> list = new ArrayList<>();
        // Entries without a camera (tag-only ones) are left out, and the list is in window index
        // order.
        for (WindowData data : windows.values()) {
            if (data.cameraParam != null) {
                list.add(data);
            }
        }
        return list;
    }

    /** The model's names for a window's data and the windows that hold a camera. */
    public WindowData getWindowInfo(int winIndex) {
        return getWindowData(winIndex);
    }

    public List<WindowData> getWindowInfos() {
        return getAllWindowData();
    }

    public int getSplitIndex() {
        return getSplitCount();
    }

    public void releaseWindow(int winIndex) {
        // Drops the tags as well as the camera, because the whole entry is removed.
        removeCamera(winIndex);
    }

    /** The window becomes the selected one (as a tap makes it), with its focus drawn. */
    public void selectWindow(int winIndex) {
        playWindow.getPageHandle().setSelectWinIndex(winIndex);
        playWindow.setCellSelected(winIndex);
    }

    /** Windows are being moved (drag mode), one of them picked. */
    public boolean isSelecting() {
        return moving;
    }

    public void setSelecting(boolean moving) {
        this.moving = moving;
        // The store's flag and the player's move flag are set together, so isSelecting matches the
        // player.
        playWindow.setCellMoveFlag(moving);
    }

    public void clearSelection() {
        setSelecting(false);
    }

    public List<WindowData> getWindowList() {
        return getAllWindowData();
    }

    private WindowData data(int winIndex) {
        WindowData data = windows.get(winIndex);
        // Creates the entry on first use, so setting a tag or the audio flag makes an entry even
        // for a window without a camera.
        if (data == null) {
            data = new WindowData(winIndex);
            windows.put(winIndex, data);
        }
        return data;
    }

    public Object getWindowTag(int winIndex, String key) {
        WindowData data = windows.get(winIndex);
        return data == null ? null : data.extras.get(key);
    }

    public void setWindowTag(int winIndex, String key, Object value) {
        data(winIndex).extras.put(key, value);
    }

    public Object getExtra(int winIndex, String key) {
        return getWindowTag(winIndex, key);
    }

    public void putExtra(int winIndex, String key, Object value) {
        setWindowTag(winIndex, key, value);
    }

    public void setWindowExtra(int winIndex, String key, Object value) {
        setWindowTag(winIndex, key, value);
    }

    public void putWindowData(int winIndex, String key, Object value) {
        setWindowTag(winIndex, key, value);
    }

    /** Params that go with the cameras of a play request (stream keys, titles …). */
    public void setExtraParams(Map<String, Object> params) {
        // New keys are added and equal keys are overwritten; keys from earlier requests stay, and
        // null adds nothing.
        if (params != null) {
            extraParams.putAll(params);
        }
    }

    public void applyPlayParam(Map<String, Object> params) {
        setExtraParams(params);
    }

    public Object getExtraParam(String key) {
        return extraParams.get(key);
    }

    public void updateWinState(PlayHelper.WinState state, int winIndex, String text) {
        setWinState(state, winIndex, text);
    }

    /** Whether the window is the one maximized. */
    public boolean isWindowMaximized(int winIndex) {
        // Only the selected window counts, so every other window reads false while one is
        // maximized.
        return playWindow.isWindowMaximized() && getSelectedWindow() == winIndex;
    }

    public void setWinState(PlayHelper.WinState state, int winIndex, String text) {
        // The state is kept as the "winState" tag; only NORMAL also resets the overlay, while NONE
        // and REFRESH leave it as it is.
        setWindowTag(winIndex, "winState", state);
        BaseCustomView view = customViews.get(winIndex);
        if (view != null && state == PlayHelper.WinState.NORMAL) {
            view.resetView();
        }
    }

    // ---- cameras

    public void setCamera(int winIndex, Camera camera) {
        data(winIndex).cameraParam = camera;
    }

    public void addCamera(int winIndex, Camera camera) {
        setCamera(winIndex, camera);
    }

    /** Puts the cameras into the windows of the current page, from its first position on. */
    public void addCameras(List<? extends Camera> cameras) {
        // Example: on page 1 with four windows per page the grid positions start at 4, so the
        // cameras go to the windows at positions 4, 5, 6 and on, turned into window indexes by the
        // player. Only the store's entries change; nothing is played.
        int first = getCurrentPage() * getWindowsPerPage();
        for (int i = 0; i < cameras.size(); i++) {
            setCamera(getWindowIndex(first + i), cameras.get(i));
        }
    }

    public Camera getCamera(int winIndex) {
        WindowData data = windows.get(winIndex);
        return data == null ? null : data.cameraParam;
    }

    public void removeCamera(int winIndex) {
        // Stops the window first, which ends any recording and clears the audio flag, then removes
        // the camera from the player and forgets the entry with its tags; the play state stays
        // STATUS_STOPED.
        stop(winIndex);
        playWindow.removeCamera(winIndex);
        windows.remove(winIndex);
    }

    public void clearCameras() {
        // The windows are not stopped here; overlay views and extra params are kept, while the
        // tags go with the entries.
        playWindow.clearCameras();
        windows.clear();
        playStates.clear();
    }

    /** The window cuts a piece of its recording (start and end chosen on the time bar). */
    public void enterRecordCut(int winIndex) {
        setWindowTag(winIndex, "recordCut", true);
    }

    public boolean isSameStream(int winIndex, String streamKey) {
        // A null key never matches, and neither does a window without the "streamKey" tag.
        return streamKey != null && streamKey.equals(getWindowTag(winIndex, "streamKey"));
    }

    // ---- play

    /** Hands the window's camera to the player and starts it; the result comes as a player event. */
    public void play(int winIndex) {
        Camera camera = getCamera(winIndex);
        if (camera == null) {
            return;
        }
        // The camera is handed to the player on every play, so a camera changed with setCamera, or
        // a new stream type, takes effect on the next play.
        playWindow.addCamera(winIndex, camera);
        // The state stays STATUS_REQUESTING until the player listener reports through
        // setPlayState; isActive is already true from this point.
        playStates.put(winIndex, PlayHelper.PlayState.STATUS_REQUESTING.ordinal());
        playWindow.playAsync(winIndex);
    }

    /** Plays the window's camera with the given stream type; the player's answer comes as an event (0 here). */
    public long play(int winIndex, int streamType) {
        Camera camera = getCamera(winIndex);
        // Only a DirectRTCamera takes the stream type; other cameras play as they are. The return
        // is always 0, and the outcome arrives as a player event.
        if (camera instanceof DirectRTCamera) {
            ((DirectRTCamera) camera).getCameraParam().setStreamType(streamType);
        }
        play(winIndex);
        return 0;
    }

    public void stop(int winIndex) {
        // The recording check reads false after uninit, so a released store only updates its maps.
        if (isRecording(winIndex)) {
            stopRecord(winIndex);
        }
        if (!released) {
            playWindow.stop(winIndex);
        }
        // The state is written even for a window without an entry, so it reads STATUS_STOPED
        // afterwards.
        playStates.put(winIndex, PlayHelper.PlayState.STATUS_STOPED.ordinal());
        WindowData data = windows.get(winIndex);
        if (data != null) {
            data.openAudio = false;
        }
    }

    public void stopAll() {
        // Only windows that have an entry are stopped; the keys are copied before the loop.
        for (Integer winIndex : new ArrayList<>(windows.keySet())) {
            stop(winIndex);
        }
    }

    public void pauseWindow(int winIndex) {
        playWindow.pause(winIndex);
        // Once paused, isActive stays true and isWindowPlaying reads false.
        playStates.put(winIndex, PlayHelper.PlayState.STATUS_PAUSE.ordinal());
    }

    public void resume(int winIndex) {
        playWindow.resume(winIndex);
        // Marks the window as playing at once, without waiting for a player event.
        playStates.put(winIndex, PlayHelper.PlayState.STATUS_PLAYING.ordinal());
    }

    public void seek(int winIndex, long time) {
        playWindow.seekAsync(winIndex, (int) time);
    }

    /** Resets the window's overlay; the window's play state stays (it plays on after a maximise or resume). */
    public void resetWindow(int winIndex) {
        BaseCustomView view = customViews.get(winIndex);
        if (view != null) {
            view.resetView();
        }
    }

    public void refreshWindows() {
        for (BaseCustomView view : customViews.values()) {
            view.refreshView();
        }
    }

    /** Called by the play listener when the player reports a window's state. */
    public void setPlayState(int winIndex, PlayHelper.PlayState state) {
        playStates.put(winIndex, state.ordinal());
    }

    public int getPlayState(int winIndex) {
        Integer state = playStates.get(winIndex);
        // Unknown windows, and all windows after clearCameras, read as STATUS_STOPED.
        return state == null ? PlayHelper.PlayState.STATUS_STOPED.ordinal() : state;
    }

    public int getPlayStatus(int winIndex) {
        return getPlayState(winIndex);
    }

    /** The playback presenter's name for pausing a window. */
    public void clearPlayState(int winIndex) {
        pauseWindow(winIndex);
    }

    public boolean isWindowPlaying(int winIndex) {
        return getPlayState(winIndex) == PlayHelper.PlayState.STATUS_PLAYING.ordinal();
    }

    public boolean isActive(int winIndex) {
        // True for requesting, playing and paused windows.
        return getPlayState(winIndex) != PlayHelper.PlayState.STATUS_STOPED.ordinal();
    }

    public boolean isStreamPlaying(int winIndex) {
        // Needs both the store's PLAYING state and the player's own report that the stream played.
        return isWindowPlaying(winIndex) && playWindow.isStreamPlayed(winIndex);
    }

    public int getWindowIndexByHandle(long playHandle) {
        return playWindow.getWinIndexByPlayHandle(playHandle);
    }

    /** A play param of a window; param 2 is the play speed. */
    public void setPlayParam(int winIndex, int param, float value) {
        // Any other param is ignored.
        if (param == 2) {
            setSpeed(winIndex, value);
        }
    }

    /** Back from single frames to continuous play. */
    public void resetFrame(int winIndex) {
        playWindow.playContinuousFrame(winIndex);
    }

    public void clearWindowCache(int winIndex) {
        resetFrame(winIndex);
    }

    public boolean isFisheyeSupported(int winIndex) {
        // Probes by enabling fisheye; a window that supports it is switched back off, so calling
        // this while fisheye is on leaves it off.
        boolean supported = playWindow.enableFishEye(winIndex);
        if (supported) {
            playWindow.disableFishEye(winIndex);
        }
        return supported;
    }

    public void startFisheye(int winIndex) {
        playWindow.enableFishEye(winIndex);
    }

    public void stopFisheye(int winIndex) {
        playWindow.disableFishEye(winIndex);
    }

    public void setSpeed(int winIndex, float speed) {
        playWindow.setPlaySpeed(winIndex, speed);
    }

    public float getSpeed(int winIndex) {
        return playWindow.getPlaySpeed(winIndex);
    }

    // ---- audio, record, snapshot

    public void setAudioMode(boolean silent) {
        this.silent = silent;
        // Turning silent mode on closes all audio at once; turning it off reopens nothing.
        if (silent) {
            stopWindowsAudio();
        }
    }

    public void openAudio(int winIndex) {
        if (silent) {
            return;
        }
        playWindow.playAudio(winIndex);
        // The flag is set after the player call and creates the window's entry if needed.
        data(winIndex).openAudio = true;
    }

    public void closeAudio(int winIndex) {
        playWindow.stopAudio(winIndex);
        data(winIndex).openAudio = false;
    }

    public boolean isAudioOpened(int winIndex) {
        WindowData data = windows.get(winIndex);
        return data != null && data.openAudio;
    }

    public void stopWindowsAudio() {
        // The player closes every window's sound in one call, then the flag of every entry is
        // cleared.
        playWindow.closeAllAudio();
        for (WindowData data : windows.values()) {
            data.openAudio = false;
        }
    }

    /** Closes the audio of the windows from one index to another (a talk takes the sound). */
    public void stopWindowsAudio(int from, int to) {
        // Both ends are included: (0, 3) checks windows 0, 1, 2 and 3, and only windows whose flag
        // is set get a close call.
        for (int winIndex = from; winIndex <= to; winIndex++) {
            if (isAudioOpened(winIndex)) {
                closeAudio(winIndex);
            }
        }
    }

    public boolean isRecording(int winIndex) {
        // Reads false after uninit without asking the player.
        return !released && playWindow.isRecording(winIndex);
    }

    /** The player's record result: 1 when the recording started. */
    public int startRecord(int winIndex, String path, int type) {
        return playWindow.startRecord(winIndex, path, type);
    }

    public void stopRecord(int winIndex) {
        playWindow.stopRecord(winIndex);
    }

    /** 0 when the picture was written (its folder made if need be), -1 otherwise. */
    public int snapshot(int winIndex, String path, boolean notify) {
        File folder = new File(path).getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        // The player's 1 becomes 0 and anything else becomes -1; the folder is made before the
        // player writes the picture.
        return playWindow.snapShot(winIndex, path) == 1 ? 0 : -1;
    }

    // ---- overlay views

    public BaseCustomView getCustomView(int winIndex) {
        return customViews.get(winIndex);
    }

    /** Lays a view over a window's picture (the cell's play area, under its tool bar). */
    public void addCustomView(int winIndex, BaseCustomView view, int[] layers) {
        // The view is registered and given its store and index even when no cell exists yet, so
        // getCustomView, setSpeedText and the reset calls still find it.
        customViews.put(winIndex, view);
        view.setPlayManager(this);
        view.setWinIndex(winIndex);
        CellWindow cell = playWindow.getCellWindow(winIndex);
        // Only a view without a parent is attached, because Android's addView refuses a child that
        // already has one; the view fills the cell's play area.
        if (cell != null && view.getParent() == null) {
            cell.getCellPlayWin().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public Context getContext() {
        return context;
    }
}

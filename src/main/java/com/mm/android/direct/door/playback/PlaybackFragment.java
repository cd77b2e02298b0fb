/*
 * Plays back a door station's recordings in a single play window, with PlaybackController doing
 * the playing. onCreateView wires the window, the controller and this page together and registers
 * the page with PlayBackTabFragment; onDestroyView undoes both. A request to open, from the window
 * or from the manage button, remembers the window and starts the door picker. The picker's result
 * becomes a PlaybackTask for the whole current day, queued in the controller's shared pendingTasks
 * list and played at once. The page ignores most play window events.
 */
package com.mm.android.direct.door.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mm.Api.Time;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.door.DoorDeviceListActivity;
import com.mm.android.direct.door.playback.manager.PlaybackManager;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.logic.utility.TimeUtils;
import com.mm.uc.PlayWindow;

import java.util.Calendar;
import java.util.List;

/**
 * The door station's video playback page of PlayBackTabFragment: one play window driven by
 * PlaybackController. The window's open button or the title's manage button picks a door station
 * (DoorDeviceListActivity); today's records of its channel are queued and played.
 */
public class PlaybackFragment extends BaseFragment implements PlaybackEventListener, PlaybackManager {
    /**
     * Request code that marks the door picker's result in onActivityResult.
     */
    private static final int REQUEST_DOOR = 1;
    private PlayWindow playWindow;
    private PlaybackController controller;
    /**
     * The window that asked to open, kept so the picker's later result lands in that same window.
     */
    private int openWindow = 0;

    @Override
    public void handleMessage2(Message msg) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller is the play window's window and player listener, and this page is the
        // controller's event listener, so the events flow window, then controller, then page.
        View view = inflater.inflate(R.layout.j_door_playback, container, false);
        playWindow = (PlayWindow) view.findViewById(R.id.playwindow);
        playWindow.init(0, 1, 0);
        controller = new PlaybackController();
        controller.setPlayWindow(playWindow);
        controller.setEventListener(this);
        playWindow.setWindowListener(controller);
        playWindow.setPlayerEventListener(controller);
        controller.setWindowState(PlayWindowControl.WIN_STATES.NORMAL, 0, null);
        // Lets the tab page send its manage clicks here; onDestroyView clears it before the
        // controller is released.
        PlayBackTabFragment.setPlaybackManager(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        PlayBackTabFragment.setPlaybackManager(null);
        controller.release2();
        super.onDestroyView();
    }

    @Override
    public void onManageClick() {
        // Opens the picker for whichever window is currently selected.
        onOpenRequest(playWindow.getSelectedWindowIndex());
    }

    @Override
    public void onOpenRequest(int window) {
        openWindow = window;
        // The tab page hands its results on to this page.
        getParentFragment().startActivityForResult(new Intent(getActivity(), DoorDeviceListActivity.class), REQUEST_DOOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs first on every result, cancelled or not, so the controller never stays in its
        // opening state.
        controller.setOpening(false);
        if (requestCode != REQUEST_DOOR || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A missing "gIds" extra gives device id -1; when a device has no channels, the failure
        // goes through the same toast path as a failed query, with code 20001.
        List<ChannelInfo> channels = ChannelDbManager.getInstance().getChannelsByDeviceId(data.getIntExtra("gIds", -1));
        if (channels == null || channels.isEmpty()) {
            onQueryFailed(openWindow, 20001);
            return;
        }
        // Today from 00:00:00: for example, today at 00:00:00 plus one day minus one second gives
        // 23:59:59, so the span covers every record of the day.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) day.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.SECOND, -1);
        // The window is put back to its normal state before the new task is queued and played.
        controller.showNormal(openWindow, null);
        // Only the device's first channel is played, with record type 0 and the query flag set.
        PlaybackController.pendingTasks.add(new PlaybackTask(openWindow, channels.get(0).getId(),
                TimeUtils.toNetTime(day.getTime()), TimeUtils.toNetTime(end.getTime()), 0, true));
        controller.playNextFromQueue();
    }

    @Override
    public void onQueryFailed(int window, int code) {
        // After the page is detached getActivity() is null, so the toast is skipped instead of
        // failing.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.pb_no_record, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReplayRequest(int window) {
    }

    @Override
    public void onPlayStateChanged(int window, int state) {
    }

    @Override
    public void onFishEyeChanged(boolean enabled) {
    }

    @Override
    public void onWindowStopped(int window) {
    }

    @Override
    public void onRefresh(int window) {
    }

    @Override
    public void onLockClick(int window) {
    }

    @Override
    public void onPlaybackFinished(int window) {
    }

    @Override
    public void onPlayTimeChanged(int window, Time time) {
    }

    @Override
    public void onSnapshotResult(boolean result, int message) {
    }

    @Override
    public void onRecordStop(int windowIndex, int message) {
    }

    @Override
    public void onRecordResult(int windowIndex, boolean result, int msgValue) {
    }

    @Override
    public void onStreamStartRequest(int windowIndex) {
    }

    @Override
    public void onStreamPlayed(int windowIndex) {
        // Once a stream plays, the controller switches the window to its playing state.
        controller.showPlaying(windowIndex, null);
    }

    @Override
    public void onStreamStopped(int streamId) {
    }

    @Override
    public void onStreamFailed(int streamId) {
    }

    @Override
    public void onDeviceRemoved(String deviceId, int extraMessage, int errId) {
    }

    @Override
    public void onPlayerResult(int windowIndex, int message, int msgCount) {
    }

    @Override
    public void onMoveWindowBegin(int windowIndex) {
    }

    @Override
    public boolean onMoveWindowEnd(int windowIndex, float x, float y) {
        return false;
    }

    @Override
    public void onWindowSelected(int windowIndex) {
    }

    @Override
    public void onSelectWinIndexChange(int oldIndex, int newIndex) {
    }

    @Override
    public void onPageChange(int windowCount, int curPage, int totalPage) {
    }

    @Override
    public void onMovingWindow(int windowIndex, float x, float y) {
    }

    @Override
    public void onAudioToggled(boolean toggleFlag) {
    }
}

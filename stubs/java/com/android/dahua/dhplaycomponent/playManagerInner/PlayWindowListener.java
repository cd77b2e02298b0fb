package com.android.dahua.dhplaycomponent.playManagerInner;

import android.os.Handler;
import android.os.Looper;

import com.android.dahua.dhplaycomponent.IMediaPlayListener;
import com.android.dahua.dhplaycomponent.IOperationListener;
import com.android.dahua.dhplaycomponent.IPTZListener;
import com.android.dahua.dhplaycomponent.PlayManager;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.mm.Api.Time;
import com.mm.uc.BaseWindowListener;
import com.mm.uc.IPlayerEventListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the play component's listener of the play manager's window (not served
 * anywhere). The window's events (selection, page, split, double click, drag, control buttons)
 * go to the operation listener, a direction or zoom gesture in a window whose PTZ is on to the
 * PTZ listener; the player's events set the manager's window state (waiting, played, stopped
 * with its refresh button) and reach the media listener as play states. A request that has not
 * played within the time-out fails.
 */
public class PlayWindowListener extends BaseWindowListener implements IPlayerEventListener {
    private static final int OK = 1;
    private final PlayManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, PlayStatusType> states = new ConcurrentHashMap<>();
    private IPTZListener ptzListener;
    private IMediaPlayListener mediaListener;
    private IOperationListener operationListener;
    private int timeOutSec = 30;

    public PlayWindowListener(PlayManager manager) {
        this.manager = manager;
    }

    public void setTimeOut(int timeSec) {
        timeOutSec = timeSec;
    }

    public void setOnPTZListener(IPTZListener listener) {
        ptzListener = listener;
    }

    public void setOnMediaPlayListener(IMediaPlayListener listener) {
        mediaListener = listener;
    }

    public void setOnOperationListener(IOperationListener listener) {
        operationListener = listener;
    }

    /** Forgets the window's last play state (it was stopped or removed). */
    public void reSetState(int winIndex) {
        states.remove(winIndex);
    }

    public void reSetAllState() {
        states.clear();
    }

    public void uninit() {
        handler.removeCallbacksAndMessages(null);
        states.clear();
        ptzListener = null;
        mediaListener = null;
        operationListener = null;
    }

    private void state(int winIndex, PlayStatusType type, int code) {
        PlayStatusType last = states.put(winIndex, type);
        if (type != PlayStatusType.ePlayFirstFrame) {
            manager.setPlaying(winIndex, false);
            manager.showPlayStop(winIndex, type);
        }
        if (mediaListener != null && last != type) {
            mediaListener.onPlayStatus(winIndex, type, code);
        }
    }

    // the player's events

    @Override
    public void onStreamStartRequest(final int channel) {
        states.remove(channel);
        manager.showPlayRequest(channel);
        handler.postDelayed(() -> {
            if (!states.containsKey(channel) && manager.isPlaying(channel)) {
                state(channel, PlayStatusType.ePlayFailed, -1);
            }
        }, timeOutSec * 1000L);
    }

    @Override
    public void onPlayerResult(int channel, int retCode, int streamType) {
        if (retCode != OK) {
            state(channel, PlayStatusType.ePlayFailed, retCode);
        }
    }

    @Override
    public void onStreamPlayed(int channel) {
        manager.setPlayed(channel, true);
        manager.showStreamPlayed(channel);
        state(channel, PlayStatusType.ePlayFirstFrame, 0);
    }

    @Override
    public void onPlayFinished(int channel) {
        state(channel, PlayStatusType.ePlayEnd, 0);
    }

    @Override
    public void onNetworkDisconnected(int channel) {
        state(channel, PlayStatusType.eNetworkaAbort, 0);
    }

    @Override
    public void onBadFile(int channel) {
        state(channel, PlayStatusType.ePlayFailed, 0);
    }

    @Override
    public void notifyStop(int channel) {
        state(channel, PlayStatusType.eStatusStop, 0);
    }

    @Override
    public void onPlayerTime(int channel, Time time) {
        manager.setCurrentProgress(channel, time.toSeconds());
        if (mediaListener != null) {
            mediaListener.onPlayTime(channel, time.toSeconds());
        }
    }

    @Override
    public void onResolutionChanged(int channel, int videoWidth, int videoHeight, int isPicChanged) {
    }

    @Override
    public void onFrameLost(int channel) {
    }

    @Override
    public void onRecordStop(int channel, int fileSize) {
        manager.stopRecord(channel);
    }

    @Override
    public void onReceiveData(int channel, int dataLength) {
    }

    @Override
    public void onFileTime(int channel, Time firstTime, Time lastTime) {
    }

    @Override
    public void onStreamSpeed(int channel, int speed) {
    }

    @Override
    public void onLoginResult(int channel, int errorcode) {
    }

    // the window's events

    @Override
    public void onWindowSelected(int index) {
        if (operationListener != null) {
            operationListener.onWindowSelected(index);
        }
    }

    @Override
    public void onSelectWinIndexChange(int originalWinIndex, int selectWinIndex) {
        if (operationListener != null) {
            operationListener.onSelectWinIndexChange(originalWinIndex, selectWinIndex);
        }
    }

    @Override
    public void onPageChange(int newIndex, int oldIndex, int changeCode) {
        manager.showRanderCurPage(newIndex, oldIndex, PlayManager.TypeChangePage);
        if (operationListener != null) {
            operationListener.onPageChange(newIndex, oldIndex, manager.getSpliteMode());
        }
    }

    @Override
    public void onSplitNumber(int rowCount, int colCount, int validCellCount, int pageIndex) {
        if (operationListener != null) {
            operationListener.onSplitNumber(rowCount, colCount, validCellCount, pageIndex);
        }
    }

    @Override
    public void onControlClick(int nIndex, ControlType controlType) {
        if (operationListener != null) {
            operationListener.onControlClick(nIndex,
                    com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType.valueOf(controlType.name()));
        }
    }

    @Override
    public boolean onWindowDBClick(int index1, int index2) {
        if (operationListener != null) {
            operationListener.onWindowDBClick(index1, index2);
        }
        return false;
    }

    @Override
    public void onMoveWindowBegin(int windowIndex) {
        if (operationListener != null) {
            operationListener.onMoveWindowBegin(windowIndex);
        }
    }

    @Override
    public void onMovingWindow(int windowIndex, float speedX, float speedY) {
        if (operationListener != null) {
            operationListener.onMovingWindow(windowIndex, speedX, speedY);
        }
    }

    @Override
    public boolean onMoveWindowEnd(int windowIndex, float speedX, float speedY) {
        return operationListener != null && operationListener.onMoveWindowEnd(windowIndex, speedX, speedY);
    }

    @Override
    public boolean onWindowLongPressBegin(int windowIndex, Direction direction) {
        return ptz(windowIndex, direction, false);
    }

    @Override
    public boolean onWindowLongPressEnd(int windowIndex, Direction direction) {
        return ptz(windowIndex, direction, true);
    }

    private boolean ptz(int windowIndex, Direction direction, boolean isStop) {
        if (ptzListener == null || !manager.isOpenPtz(windowIndex)) {
            return false;
        }
        ptzListener.onPTZControl(windowIndex, direction, isStop);
        return true;
    }

    @Override
    public void onPTZZoomEnd(int windowIndex, ZoomType type) {
        if (ptzListener != null && manager.isOpenPtz(windowIndex)) {
            ptzListener.onPTZZoom(windowIndex, type, true);
        }
    }
}

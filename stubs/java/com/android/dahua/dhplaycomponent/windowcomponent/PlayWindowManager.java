package com.android.dahua.dhplaycomponent.windowcomponent;

import com.android.dahua.dhplaycomponent.windowcomponent.utils.IWindowCall;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;
import com.mm.Api.WindowControlApi;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the play component's window manager (not served anywhere). The layout (pages,
 * split, selection, maximized cell, swaps, modes, texts) is the player's page stand-in
 * (com.mm.Api.WindowControlApi), which tells the listener of page changes; each window plays
 * through its own cloud SDK player (LCOpenSDK_PlayWindow) with the camera JSON it was given,
 * whose events reach the listener through PlayerWindowListener. With the close-by-user function
 * on, a window that the user stopped is left out when the current page plays. The surfaces'
 * sizes on a maximize, page or split change belong to the renderer, which is not rebuilt.
 */
public class PlayWindowManager {
    private IWindowCall listener;
    private final WindowControlApi page;
    private final Map<Integer, LCOpenSDK_PlayWindow> players = new ConcurrentHashMap<>();
    private final Map<Integer, String> playInfo = new ConcurrentHashMap<>();
    private final Map<Integer, String> brotherInfo = new ConcurrentHashMap<>();
    private final Set<Integer> closedByUser = new HashSet<>();
    private final Set<Integer> sitPosition = new HashSet<>();
    private boolean longClickEnable = true;
    private boolean openCloseUserFunction;

    public PlayWindowManager() {
        page = new WindowControlApi(Proxy.newProxyInstance(IWindowCall.class.getClassLoader(),
                new Class<?>[]{com.mm.Api.IWindowCall.class}, (proxy, method, args) -> {
                    if (listener != null) {
                        return method.invoke(listener, args);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
    }

    public void setListener(IWindowCall listener) {
        this.listener = listener;
    }

    public IWindowCall getListener() {
        return listener;
    }

    /** The stream requests' time-out is the SDK's native player's. */
    public void setNetWaitTime(int overTime) {
    }

    public void setOpenCloseUserFunction(boolean open) {
        openCloseUserFunction = open;
    }

    public void setCloseByUser(int winIndex, boolean closed) {
        if (closed) {
            closedByUser.add(winIndex);
        } else {
            closedByUser.remove(winIndex);
        }
    }

    // the players

    public void createPlayer(int winIndex, LCOpenSDK_PlayWindow player, String json) {
        if (players.get(winIndex) != player) {
            destroyPlayer(winIndex);
        }
        player.setWindowListener(new PlayerWindowListener(this));
        players.put(winIndex, player);
        playInfo.put(winIndex, json);
        page.addCamera(winIndex);
    }

    public void addBrotherCamera(int winIndex, String json) {
        brotherInfo.put(winIndex, json);
    }

    public LCOpenSDK_PlayWindow getPlayer(int winIndex) {
        return players.get(winIndex);
    }

    public boolean isPlayerExist(int winIndex) {
        return players.containsKey(winIndex);
    }

    public String getPlayInfo(int winIndex) {
        return playInfo.get(winIndex);
    }

    public String getBrotherPlayInfo(int winIndex) {
        return brotherInfo.get(winIndex);
    }

    /** The window plays its other stream (its brother) from now on. */
    public void switchPlayBrother(int winIndex) {
        String brother = brotherInfo.get(winIndex);
        String main = playInfo.get(winIndex);
        if (brother != null && main != null) {
            playInfo.put(winIndex, brother);
            brotherInfo.put(winIndex, main);
        }
    }

    public void startPlay(LCOpenSDK_PlayWindow player, String json) {
        for (Map.Entry<Integer, LCOpenSDK_PlayWindow> e : players.entrySet()) {
            if (e.getValue() == player) {
                player.playWithJsonString(e.getKey(), json);
                page.setPlayingFlag(e.getKey(), true);
            }
        }
    }

    public void stopPlay(int winIndex, LCOpenSDK_PlayWindow player) {
        player.stop();
        page.setPlayingFlag(winIndex, false);
        if (listener != null) {
            listener.notifyStop(winIndex);
        }
    }

    public void destroyPlayer(int winIndex) {
        LCOpenSDK_PlayWindow player = players.remove(winIndex);
        if (player != null) {
            stopPlay(winIndex, player);
            player.uninit();
            page.removeCamera(winIndex);
        }
        playInfo.remove(winIndex);
        brotherInfo.remove(winIndex);
    }

    public void destroyAllPlayer() {
        for (int winIndex : new ArrayList<>(players.keySet())) {
            destroyPlayer(winIndex);
        }
    }

    public void unitAllPlayers() {
        destroyAllPlayer();
        page.destroy();
    }

    public void seekByTime(int winIndex, long time) {
        LCOpenSDK_PlayWindow player = players.get(winIndex);
        if (player != null) {
            player.seek(time);
        }
    }

    private List<Integer> curPageWindows() {
        List<Integer> windows = new ArrayList<>();
        int split = page.getSplitNumber();
        for (int pos = page.getCurrentPageIndex() * split; pos < (page.getCurrentPageIndex() + 1) * split; pos++) {
            int winIndex = page.getWinIndexByPostion(pos);
            if (players.containsKey(winIndex)) {
                windows.add(winIndex);
            }
        }
        return windows;
    }

    public void playCurPageAsync() {
        for (int winIndex : curPageWindows()) {
            if (!(openCloseUserFunction && closedByUser.contains(winIndex))) {
                startPlay(players.get(winIndex), playInfo.get(winIndex));
            }
        }
    }

    public void stopCurPageAsync() {
        for (int winIndex : curPageWindows()) {
            stopPlay(winIndex, players.get(winIndex));
        }
    }

    public void pauseCurPageAsync() {
        for (int winIndex : curPageWindows()) {
            players.get(winIndex).pause();
        }
    }

    public void resumeCurPageAsync() {
        for (int winIndex : curPageWindows()) {
            players.get(winIndex).resume();
        }
    }

    public void closeAllAudio() {
        for (LCOpenSDK_PlayWindow player : players.values()) {
            player.stopAudio();
        }
    }

    public void setFishEyeMode(int winIndex, boolean enable) {
        page.setFishEyeMode(winIndex, enable);
    }

    public void onMaxWindow(int winIndex, int splitNum, int posIndex) {
    }

    public void onResumeWindow(int winIndex, int splitNum, int posIndex) {
    }

    public void onChangePage(int winIndex, int splitNum, int posIndex) {
    }

    public void onChangeSplit(int splitNumSrc, int splitNumDst, int dstWinNum, int posIndexDst) {
    }

    // the layout

    public int getUIControlMode(int winIndex) {
        return page.getUIControlMode(winIndex);
    }

    public void setUIControlMode(int winIndex, int mode) {
        page.setUIControlMode(winIndex, mode);
    }

    public int getTotalPageNumber() {
        return page.getTotalPageNumber();
    }

    public int getCurrentPageIndex() {
        return page.getCurrentPageIndex();
    }

    public int getSplitNumber() {
        return page.getSplitNumber();
    }

    public int getCellCountPerPage() {
        return page.getSplitNumber();
    }

    public int getWinIndexByPostion(int posIndex) {
        return page.getWinIndexByPostion(posIndex);
    }

    public int getPositionByWinIndex(int winIndex) {
        return page.getPositionByWinIndex(winIndex);
    }

    public int getPageIndexByWinIndex(int winIndex) {
        return page.getPageIndexByWinIndex(winIndex);
    }

    public boolean isMaxingCell() {
        return page.isMaxingCell();
    }

    public int getMaxingCellWinIndex() {
        return page.getMaxingCellWinIndex();
    }

    public int getSelectWinIndex() {
        return page.getSelectWinIndex();
    }

    public boolean setSelectWinIndex(int winIndex) {
        return page.setSelectWinIndex(winIndex);
    }

    public boolean isWinIndexPlaying(int winIndex) {
        return page.isWinIndexPlaying(winIndex);
    }

    public boolean setPlayingFlag(int winIndex, boolean isPlaying) {
        return page.setPlayingFlag(winIndex, isPlaying);
    }

    public boolean isPTZEnable(int winIndex) {
        return page.isPTZEnable(winIndex);
    }

    public boolean setPTZMode(int winIndex, boolean enable) {
        return page.setPTZMode(winIndex, enable);
    }

    public boolean isEPTZEnable(int winIndex) {
        return page.isEPTZEnable(winIndex);
    }

    public boolean setEPTZMode(int winIndex, boolean enable) {
        return page.setEPTZMode(winIndex, enable);
    }

    public boolean isFishEyeMode(int winIndex) {
        return page.isFishEyeEnable(winIndex);
    }

    public boolean isSitPositionMode(int winIndex) {
        return sitPosition.contains(winIndex);
    }

    public boolean setEnableSitPostion(int winIndex, boolean enable) {
        return enable ? sitPosition.add(winIndex) : sitPosition.remove(winIndex);
    }

    public boolean isFreezeMode() {
        return page.isFreezeMode();
    }

    public boolean setFreezeMode(boolean enable) {
        return page.setFreezeMode(enable);
    }

    public boolean isLongClickEnable() {
        return longClickEnable;
    }

    public boolean setLongClickEnable(boolean enable) {
        longClickEnable = enable;
        return true;
    }

    public boolean setMoveMode(boolean enable) {
        return page.setMoveMode(enable);
    }

    public boolean isCellEmpty(int winIndex) {
        return page.isCellEmpty(winIndex);
    }

    public String getToolbarText(int winIndex) {
        return page.getToolbarText(winIndex);
    }

    public boolean setToolbarText(int winIndex, String text) {
        return page.setToolbarText(winIndex, text);
    }

    public boolean onDBClick(int winIndex) {
        return page.onDBClick(winIndex);
    }

    public boolean onMaxWindow(int winIndex) {
        return page.onMaxWindow(winIndex);
    }

    public boolean onResumeWindow(int winIndex) {
        return page.onResumeWindow(winIndex);
    }

    public boolean onLongClickBegin(int winIndex, float x, float y) {
        return longClickEnable && page.onLongClickBegin(winIndex, x, y);
    }

    public boolean onLongClickMoving(int winIndex, float dx, float dy) {
        return longClickEnable && page.onLongClickMoving(winIndex, dx, dy);
    }

    public boolean onLongClickMoveEnd(int winIndex, float x, float y) {
        return longClickEnable && page.onLongClickMoveEnd(winIndex, x, y);
    }

    public boolean doSwapCell(int movingIndex, int holdingIndex) {
        return page.doSwapCell(movingIndex, holdingIndex);
    }

    public void doPrePageTask() {
        page.doPrePageTask();
    }

    public void doNextPageTask() {
        page.doNextPageTask();
    }

    public boolean switchPage(int index) {
        return page.switchPage(index);
    }

    public boolean onPreSetSpllitWindow(int dstWinNum, int srcWinNum) {
        return page.onPreSetSpllitWindow(dstWinNum);
    }

    public boolean onAfterSetSpllitWindow(int targetWinNum) {
        return page.onAfterSetSpllitWindow(targetWinNum);
    }
}

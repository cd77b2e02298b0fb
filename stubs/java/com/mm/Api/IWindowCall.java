package com.mm.Api;

import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

/** Stand-in for an interface of the player's component API (not served anywhere): the members its classes implement and call. */
public interface IWindowCall {
    boolean onEvent(com.mm.uc.IWindowListener.EventType type, String param1, String param2);

    void onCurrentSelecteChange(int lastIndex, int currentIndex);

    boolean isDraging();

    void notifyMaxResume();

    void onPageChange(int newIndex, int oldIndex, int selectWin, int changeCode);

    void onWindowSelected(int winIndex);

    void onWindowUnSelected(int winIndex);

    boolean onDirectionEvent(com.mm.uc.IWindowListener.Direction direction);

    void onNoMorePage(boolean isSelectPage);

    void onSwapCell(int srcCellIndex, int desCellIndex);

    boolean onLongClickMoveBegin(int winIndex, float rawX, float rawY);

    boolean onLongClickMoving(int moveCellIndex, float dx, float dy);

    boolean onLongClickMoveEnd(int winIndex, float dx, float dy);

    boolean onSplitNumber(int n, int oldn, int pageSize, int curPage);

    boolean onSelectWinIndexChange(int oldIndex, int currentIndex);

    boolean onNomorePage(boolean isSelectPage);

    boolean onMoveWindowBegin(int position);

    Surface getWinIndexViewEx(int curPlayWindowIndex);

    void notifyPlay(int winIndex);

    void notifyStop(int winIndex);

    void onPlayerResult(int winIndex, int state, int result);

    void onLoginResult(int winIndex, int result);

    void onResolutionChanged(int winIndex, int w, int h, int ratio);

    void onFrameLost(int winIndex);

    void onStreamPlayed(int winIndex);

    void onRecordStop(int winIndex, int reason);

    void onStreamStartRequest(int winIndex);

    void onReceiveData(int winIndex, int dataSize);

    void onPlayFinished(int winIndex);

    void onFileTime(int winIndex, long total, long current);

    void onPlayerTime(int winIndex, long current);

    void onNetworkDisconnected(int winIndex);

    void onBadFile(int winIndex);

    boolean doMaxCell(int position);

    boolean doResumeCell(int position);

    boolean doShowFocusCell(int position);

    boolean doHideFocusCell(int position);

    boolean doShowPTZPic(int position, int code);

    boolean doSetToolbarText(int position, String text);

    boolean doResetCellPosition(int startPosition, int endPosition);

    boolean doPageChange(int newIndex, int oldIndex, int selectWin, int changeCode);
}

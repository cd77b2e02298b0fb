/*
 * Declares the callbacks through which a play window's cells report touch, gesture, zoom,
 * fish-eye, fling and surface events, most of them naming the cell concerned, plus selection
 * changes and generic events.
 */
package com.mm.uc;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

/** Stand-in for an interface of the player's window component (not served anywhere): the members its classes implement and call. */
public interface IMessage {
    boolean onLongCLick(CellWindow desWindow, float pressX, float pressY);

    boolean onFishEyeBegin(CellWindow window, float x, float y);

    void onFishEyeDoing(CellWindow window, float deltaX, float deltaY);

    boolean onFishEyeEnd(CellWindow window);

    boolean onTranslateBegin(CellWindow zoomWin);

    boolean onTranslate(CellWindow zoomWin, float dx, float dy);

    boolean onTranslateEnd(CellWindow zoomWin);

    boolean onFlingBegin(CellWindow flingWin, IWindowListener.Direction direction);

    void onFlinging(CellWindow flingWin, IWindowListener.Direction direction);

    boolean onFlingEnd(CellWindow flingWin, IWindowListener.Direction direction);

    void onZoomBegin(CellWindow zoomWin);

    void onDoingZoom(CellWindow zoomWin, float scaleFactor);

    void onZoomEnd(CellWindow zoomWin, int zoomtype);

    void onControlClick(CellWindow clickWin, IWindowListener.ControlType type);

    boolean onDBCLick(CellWindow desWindow);

    boolean onCellMoving(CellWindow cellWindow, MotionEvent ev, MotionEvent lastEv, float xm, float ym, IWindowListener.Direction direction);

    boolean onCellMoveEnd(CellWindow cellWindow,MotionEvent ev, MotionEvent lastEv, float xm, float ym, IWindowListener.Direction direction, boolean isMoved);

    boolean onCellMoveDown(CellWindow cellWindow, MotionEvent ev);

    void onSurfaceCreated(CellWindow moveWindow, SurfaceHolder holder);

    void onSurfaceChanged(CellWindow moveWindow, SurfaceHolder holder, int format, int width);

    void onSurfaceDestroyed(CellWindow moveWindow, SurfaceHolder holder);

    void onStreamSpeed(int winIndex,int speed);

    boolean dispatchTouchEvent(MotionEvent ev);

    void notifyMaxResume();

    void onCurrentSelecteChange(int lastIndex, int currentIndex);

    boolean onEvent(IWindowListener.EventType type, String param1, String param2);
}

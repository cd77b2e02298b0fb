package com.mm.uc;

/** Stand-in for an interface of the player's window component (not served anywhere): the members its classes implement and call. */
public interface IWindowListener {
    void onWindowSelected(int index);

    void onWindowUnSelected(int index);

    void onPageChange(int beforeNum, int afterNum, int surplusPage);

    boolean onWindowLongPressed(int nIndex);

    void onSelectWinIndexChange(int originalWinIndex, int selectWinIndex);

    void onMaximineWindowSize(int nIndex, int width, int height);

    void onResumeWindowSize(int nIndex, int width, int height);

    void onNoMorePage(boolean isNoMore);

    void onSwapCell(int fromIndex, int toIndex);

    void onSplitNumber(int rowCount, int colCount, int validCellCount, int splitType);

    void onControlClick(int nIndex, ControlType controlType);

    void onMoveWindowBegin(int windowIndex);

    void onMovingWindow(int windowIndex, float speedX, float speedY);

    boolean onMoveWindowEnd(int windowIndex, float speedX, float speedY);

    void onSurfaceCreated(CellWindow window, int windowIndex);

    void onSurfaceChanged(CellWindow window, int windowIndex);

    boolean onWindowDBClick(int index1, int index2);

    boolean onTranslateBegin(int type);

    void onTranslate(int type, float dx, float dy);

    boolean onTranslateEnd(int type);

    boolean onDirectionEvent(Direction direction);

    boolean onEvent(EventType type, String name, String msg);

    void onEZoomBegin(int windowIndex);

    void onEZooming(int windowIndex, float scale);

    void onEZoomEnd(int windowIndex);

    void onPTZZoomBegin(int windowIndex);

    void onPTZZooming(int windowIndex, float scale);

    void onPTZZoomEnd(int windowIndex, ZoomType type);

    boolean onWindowLongPressBegin(int windowIndex, Direction direction);

    boolean onWindowLongPressing(int windowIndex, Direction direction);

    boolean onWindowLongPressEnd(int windowIndex, Direction direction);

    void onSlippingBegin(Direction direction);

    void onSlippingEnd(Direction direction);


    enum ControlType {
        Control_Open, Control_Replay, Control_Lock, Control_Reflash, Control_Help
    }

    enum Direction {
        Left, Right, Up, Down, Left_up, Left_down, Right_up, Right_down, Unkown_Value
    }

    enum EventType {
        Event_Remove_All_Camera
    }

    enum ZoomType {
        ZOOM_IN, ZOOM_OUT
    }
}

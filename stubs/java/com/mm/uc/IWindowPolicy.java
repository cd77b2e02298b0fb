package com.mm.uc;

/** Stand-in for an interface of the player's window component (not served anywhere): how a play window's cells behave. */
public interface IWindowPolicy {
    void initWindowPolicy(PlayWindow playWindow);

    boolean isToolbarOnTop();

    boolean isShowSwapWindowColor();

    boolean isWindowSwapInMoving();

    boolean isWindowSwapInMoveEnd();

    boolean isWindowSwapEventHappen(CellWindow target, CellWindow moving);

    IWindowMove createMoveWindowPolicy();
}

package com.mm.uc;

import android.view.SurfaceView;

/** Stand-in for an interface of the player's window component (not served anywhere): what the app shows on a cell. */
public interface IWindow {
    SurfaceView getDispalyView();

    void showPlayRander();

    void showWaitProgress();

    void hideWaitProgress();

    boolean isWaitProgressVisibility();

    void showHelpBack();

    void hideHelpBack();

    void showOpenBtn();

    void hideOpenBtn();

    void showReplayBtn();

    void hideReplayBtn();

    void showLockBtn();

    void hideLockBtn();

    void showRefreshBtn();

    void hideRefreshBtn();
}

/*
 * Bridges the detect area screen's calls onto the motion presenter's own method names. Each
 * default overrides a PlayContract.MotionContract method and forwards it unchanged to one abstract
 * method declared here. An implementing presenter therefore writes only init, initFromBundle, the
 * region queries and saveMotionRegion. The screen's init, data, query and save calls reach those
 * methods one to one.
 */
package com.mm.android.playmodule.mvp.contract.motion;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.playmodule.base.BaseCustomView;
import com.mm.android.playmodule.mvp.contract.PlayContract;

/**
 * The motion presenter under its own names; the detect area screen's names for the same calls
 * (PlayContract.MotionContract) hand on to them.
 */
public interface MotionDetectContract extends PlayContract.MotionContract {
    int[] getRegionDimensions();

    boolean isMotionMode();

    void saveMotionRegion();

    boolean isRegionChanged();

    boolean hasRegion();

    void init(int rows, int columns, PlayWindow window);

    void initFromBundle(android.os.Bundle bundle);

    BaseCustomView getWindowView(int winIndex);

    @Override
    default void initWindows(int rows, int columns, PlayWindow window) {
        init(rows, columns, window);
    }

    /**
     * showHelp is not passed on; initialising the player only calls updateViews.
     */
    @Override
    default void initPlayer(boolean showHelp) {
        updateViews();
    }

    @Override
    default void initData(android.os.Bundle arguments) {
        initFromBundle(arguments);
    }

    /** The new-style grid is the device's motion region (read and saved over the channel). */
    @Override
    default boolean isNewAreaDetect() {
        return isMotionMode();
    }

    /**
     * An area counts as loaded exactly when the presenter reports a region.
     */
    @Override
    default boolean isAreaLoaded() {
        return hasRegion();
    }

    @Override
    default BaseCustomView getWindowController(int winIndex) {
        return getWindowView(winIndex);
    }

    @Override
    default int[] getAreaSize() {
        return getRegionDimensions();
    }

    @Override
    default void saveAreas() {
        saveMotionRegion();
    }

    @Override
    default boolean isAreaChanged() {
        return isRegionChanged();
    }
}

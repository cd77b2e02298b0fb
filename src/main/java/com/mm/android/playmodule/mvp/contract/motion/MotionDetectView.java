/*
 * Turns the motion presenter's calls into the detect area screen's own PlayContract.MotionView
 * methods through defaults, so the screen implements nothing new here.
 */
package com.mm.android.playmodule.mvp.contract.motion;

import com.mm.android.playmodule.mvp.contract.PlayContract;

/**
 * The detect area screen as the motion presenter calls it; each call hands on to the screen's own
 * name (PlayContract.MotionView).
 */
public interface MotionDetectView extends PlayContract.MotionView {
    /** Motion mode shows the device's region grid (read and saved over the channel). */
    default void setMotionMode(boolean motionMode) {
        switchMode(motionMode);
    }

    /**
     * windowSize is not used; the grid goes to setAreas together with false.
     */
    default void showRegion(byte[][] region, int[] windowSize) {
        setAreas(region, false);
    }

    default byte[][] getRegionData() {
        return getAreas();
    }

    default void setEditMode(boolean editing) {
        setButtonsEnabled(editing);
    }

    /**
     * Both messages show as short toasts, one by string id and one by text.
     */
    default void showMessage(int stringId) {
        showToastInfo(stringId, android.widget.Toast.LENGTH_SHORT);
    }

    default void showErrorMessage(String message) {
        showToastInfo(message, android.widget.Toast.LENGTH_SHORT);
    }

    default void finishPage() {
        finishActivity();
    }
}

/*
 * Only showMessage sends anything back to the screen; the two getters return its current text.
 */
package com.mm.android.devicemodule.devicemanager_base.view;

/**
 * A screen that edits a daylight saving period, as SummerTimeChecker reads it.
 */
public interface SummerTimeView {
    /** Start of the period, as a short date-time text. */
    String getStartTime();

    String getEndTime();

    void showMessage(String message, int code);
}

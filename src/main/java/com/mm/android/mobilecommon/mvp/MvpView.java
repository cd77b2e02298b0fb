/*
 * Declares the calls a presenter may make on its screen; it should check isActive first.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Context;

/**
 * A screen that a presenter drives. Presenters call it only while it is active.
 */
public interface MvpView {

    boolean isActive();

    Context getContext2();

    /** Shows the wait dialog with the given text. */
    void showProgressRes(int stringId, boolean cancelable);
}

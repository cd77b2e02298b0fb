/*
 * Receives what a ResultLoader produces: either the loaded result or a message text.
 */
package com.mm.android.direct.cctv.devicemanager.model;

/**
 * The result of a ResultLoader, delivered on the main thread.
 */
public interface ResultCallback<T> {
    void onSharedAccountsLoaded(T result);

    void onErrorMessage(String message);
}

/*
 * The owner sets a callback and starts loading, and it can cancel the load or drop the callback.
 */
package com.mm.android.direct.cctv.devicemanager.model;

/**
 * Loads a result in the background and hands it to its callback.
 */
public interface ResultLoader<T> {
    void startLoading();

    void cancelLoading();

    void setCallback(ResultCallback<T> callback);

    void clearCallback();
}

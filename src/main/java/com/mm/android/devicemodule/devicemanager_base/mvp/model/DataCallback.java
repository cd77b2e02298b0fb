/*
 * Bridges two callback interfaces: the default methods pass ResultCallback's calls on to
 * onDataResult and onTextResult, so an implementation writes only those two.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import com.mm.android.direct.cctv.devicemanager.model.ResultCallback;

/**
 * The device settings presenter's names for a loader's result: the data, or a text to show when
 * loading failed. It is the cctv screens' ResultCallback under these names.
 */
public interface DataCallback<T> extends ResultCallback<T> {

    void onDataResult(T result);

    void onTextResult(String text);

    @Override
    default void onSharedAccountsLoaded(T result) {
        // The loaded result reaches onDataResult unchanged, with no conversion.
        onDataResult(result);
    }

    @Override
    default void onErrorMessage(String message) {
        onTextResult(message);
    }
}

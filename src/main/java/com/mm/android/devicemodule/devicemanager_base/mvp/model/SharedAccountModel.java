/*
 * Adds no state of its own: load, cancel and release each call exactly one inherited method, so
 * loading, cancelling and callback handling behave as in SharedAccountLoader.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;

import com.mm.android.direct.cctv.devicemanager.model.SharedAccountLoader;

/**
 * The accounts a cloud device is shared with: the cctv SharedAccountLoader under the names the
 * device settings presenter calls.
 */
public class SharedAccountModel extends SharedAccountLoader {

    public SharedAccountModel(String deviceSn, Context context) {
        super(deviceSn, context);
    }

    public void load() {
        startLoading();
    }

    public void cancel() {
        cancelLoading();
    }

    public void release() {
        clearCallback();
    }
}

/*
 * A Handler that carries a cancel flag. cancel() sets it and isCanceled() reads it, and the field
 * is volatile so a result arriving on another thread sees the change.
 */
package com.mm.android.direct.cloud.storage;

import android.os.Handler;

/**
 * Handler for the results of a cloud storage query; a screen that goes away cancels it so results
 * that arrive later are dropped.
 */
public abstract class CloudStorageHandler extends Handler {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}

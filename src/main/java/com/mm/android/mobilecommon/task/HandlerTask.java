/*
 * Runs a task and turns a BusinessException into a handler message: errorCode as arg1, expandCode
 * as arg2 and the exception as obj.
 */
package com.mm.android.mobilecommon.task;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Work for a TaskExecutor whose failure goes to the handler as what 2 with the error code.
 */
public abstract class HandlerTask implements Runnable {

    private final Handler handler;

    public HandlerTask(Handler handler) {
        this.handler = handler;
    }

    public abstract void doTask() throws BusinessException;

    @Override
    public void run() {
        try {
            doTask();
        } catch (BusinessException e) {
            // With no handler the failure is dropped. Other exceptions are not caught and reach
            // the thread that runs the task.
            if (handler != null) {
                handler.obtainMessage(2, e.errorCode, e.expandCode, e).sendToTarget();
            }
        }
    }
}

/*
 * A lazily created singleton around one single-thread executor. Every method is synchronized, so
 * cancel's swap of the executor can't race a submit.
 */
package com.mm.android.direct.commonmodule.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread. cancel() drops the queued tasks and
 * interrupts the running one; the executor takes new tasks afterwards.
 */
public class TaskExecutor {
    private static TaskExecutor instance;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public synchronized void execute(Runnable task) {
        executor.execute(task);
    }

    public synchronized void cancel() {
        // shutdownNow interrupts the running task. A task that ignores interruption keeps running
        // alongside the new executor's tasks.
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
    }
}

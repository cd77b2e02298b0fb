package com.mm.android.mobilecommon.task;

/**
 * Runs tasks one after another on a background thread (the shared executor, or one of its own).
 */
public class TaskExecutor extends com.mm.android.direct.commonmodule.task.TaskExecutor {
}

/*
 * Singleton flag: start sets it and isStarted reads it, both under the instance lock, and calling
 * start again changes nothing.
 */
package com.mm.buss.commonmodule.startup;

/**
 * The work that LoginModule starts once the login layer is configured. The first commit names no
 * startup step beyond this call, so start() only marks the start; it runs once per process.
 */
public class StartupTask {
    private static final StartupTask INSTANCE = new StartupTask();
    private boolean started;

    public static StartupTask getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }
}

/*
 * Process-wide flag that starts unpaused. pause, resume and isPaused share the instance lock, so a
 * change made on one thread is seen by readers on another.
 */
package com.mm.buss.commonmodule.manager;

/**
 * Whether the door station's call-state changes are being handled: paused while the door screen
 * is in the background, resumed when it shows again.
 */
public class CallStateManager {
    private static final CallStateManager INSTANCE = new CallStateManager();
    private boolean paused;

    public static CallStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }

    public synchronized boolean isPaused() {
        return paused;
    }
}

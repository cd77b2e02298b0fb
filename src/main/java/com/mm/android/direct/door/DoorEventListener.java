/*
 * Callbacks one screen implements to hear the door preview's events: snapshot and record results,
 * camera removal, audio changes, button presses, play errors, hang-ups and timer ticks. Most carry
 * the index of the window they concern.
 */
package com.mm.android.direct.door;

/**
 * What DoorPreviewController tells the door preview screen.
 */
public interface DoorEventListener {
    /**
     * success tells whether the window's snapshot was taken.
     */
    void onSnapshotResult(boolean success, int winIndex);

    /** The window's camera was taken away; recording tells whether it was recording then. */
    void onCameraRemoved(int winIndex, boolean recording);

    void onAudioStateChanged(boolean audioOpened);

    /** The window's open button was pressed: a door station to play is wanted. */
    void onOpenClick(int winIndex);

    /** The lock control of the window was pressed. */
    void onLockClick(int winIndex);

    /** A play error: an error code, or the id of the text to show. */
    void onPlayError(int error);

    void onRecordStop(int winIndex, int errorCode);

    /** The call dropped without the door station hanging up. */
    void onAbnormalHangUp();

    /** The door station of the login hung up. */
    void onRemoteHangUp(long loginId);

    /** The preview's refresh timer fired. */
    void onTimerTick(int refreshCode);
}

/*
 * Implemented by PlaybackFragment, registered with PlayBackTabFragment while its view exists.
 */
package com.mm.android.direct.door.playback.manager;

/**
 * The door playback screen's owner, told when the title bar's manage button is pressed.
 */
public interface PlaybackManager {
    void onManageClick();
}

/*
 * Adds to the shared play presenter the playback entries a screen calls: the bundle and activity
 * results it passes in, and stopping playback.
 */
package com.mm.android.playmodule.mvp.contract.playback;

import android.os.Bundle;

import com.mm.android.playmodule.mvp.contract.PlayContract2;

/** A playback screen's presenter, as the screen calls it. */
public interface PlaybackViewCallback extends PlayContract2.PlayPresenter {
    void handleBundle(Bundle bundle, int newLayout);

    void handleActivityResult(Bundle recordInfo, int resultCode);

    boolean getNonWifiDialogState();

    void stopPlayback();
}

/*
 * Adapts the downloader's callbacks to the presenter's own method names. Each default method
 * forwards to one of the seven abstract methods, so an implementer writes only those seven. The
 * same object can still be handed to the downloader as a DownloaderCallback.
 */
package com.mm.android.playmodule.playback.controller;

import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.android.playmodule.playback.download.DownloaderCallback;
import com.mm.db.Device;

import java.util.ArrayList;

/** The picture playback presenter's names for the downloader's calls. */
public interface PlaybackListener extends DownloaderCallback {
    void onRecordRanges(ArrayList<Pair<NET_TIME, NET_TIME>> ranges);

    void onPlayStatusChanged(int status, int arg);

    void onChannelSelected(Device device, int channel);

    void onSnapshotReady(String filePath);

    void onTimeChanged(int index, NET_TIME currentPlayedTime);

    void onPlayFinished();

    void setMuted(boolean isMuted);

    /**
     * The step's code becomes the status, and the device's error code becomes the extra argument.
     */
    @Override
    default void onError(int type, int errorCode) {
        onPlayStatusChanged(type, errorCode);
    }

    @Override
    default void onRecordTimesLoaded(ArrayList<Pair<NET_TIME, NET_TIME>> timeRanges) {
        onRecordRanges(timeRanges);
    }

    @Override
    default void onPlaybackStarted(Device device, int channel) {
        onChannelSelected(device, channel);
    }

    @Override
    default void onPictureReady(String path) {
        onSnapshotReady(path);
    }

    @Override
    default void onPlayProgress(int index, NET_TIME startTime) {
        onTimeChanged(index, startTime);
    }

    @Override
    default void onPlaybackFinished() {
        onPlayFinished();
    }

    /**
     * Sound is muted exactly when playback is not running, so playing false mutes it and playing
     * true unmutes it.
     */
    @Override
    default void onPlayStateChanged(boolean playing) {
        setMuted(!playing);
    }
}

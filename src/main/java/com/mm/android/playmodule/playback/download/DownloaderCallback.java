/*
 * Declares the seven events that the record picture downloader reports. PlaybackListener gives
 * default versions of all of them, each forwarding to the presenter's own method.
 */
package com.mm.android.playmodule.playback.download;

import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.db.Device;

import java.util.ArrayList;

/** What the record picture downloader tells its listener. */
public interface DownloaderCallback {
    /** A step failed: the step's code and the device's error code. */
    void onError(int type, int errorCode);

    /** The start and end times of the records found. */
    void onRecordTimesLoaded(ArrayList<Pair<NET_TIME, NET_TIME>> timeRanges);

    void onPlaybackStarted(Device device, int channel);

    /** A record's picture was saved to this path and can be shown. */
    void onPictureReady(String path);

    void onPlayProgress(int index, NET_TIME startTime);

    void onPlaybackFinished();

    /**
     * PlaybackListener turns this into a mute: sound is off whenever playing is false.
     */
    void onPlayStateChanged(boolean playing);
}

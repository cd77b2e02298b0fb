/*
 * Events the picture playback reports to its screen, from the day's picture time ranges through
 * each shown picture and index to the end of the run, plus errors, saves and play state changes.
 */
package com.mm.android.direct.cctv.playbackimage;

import com.company.NetSDK.NET_TIME;
import com.mm.db.Device;

import java.util.List;

/** What the picture playback tells its screen. */
public interface PlaybackImageCallback {
    /** A step failed: the step's code and the device's error code. */
    void onError(int type, int errorCode);

    /** The times of the day that hold pictures. */
    void onTimeRangesReady(List timeRanges);

    void onStart(Device device, int channel);

    /** A picture was saved to this path and can be shown. */
    void onSnapshotPath(String path);

    /**
     * Reports the position reached in the run and the start time of the picture at that position.
     */
    void onIndexChanged(int index, NET_TIME startTime);

    void onFinished();

    /** A picture was (or failed to be) copied to the local files, at this path. */
    void onSaved(boolean success, String path);

    void onPlayingChanged(boolean playing);
}

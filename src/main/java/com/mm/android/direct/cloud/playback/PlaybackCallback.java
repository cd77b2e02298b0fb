/*
 * The playback control calls back into its screen through these methods: button actions, flags for
 * recording and audio, and player events keyed by window index, with getScene as the one query.
 */
package com.mm.android.direct.cloud.playback;

import com.mm.Api.Time;

/** The cloud playback screen, told by CloudPlaybackControl what its window and buttons do. */
public interface PlaybackCallback {
    void onStartPlayRecord();

    void onBack();

    void replay();

    String getScene();

    void showTip(int resId, int duration);

    void setRecordIdle(boolean idle);

    void setRecording(boolean recording);

    void onPlayStateChanged(int state);

    void onAudioStateChanged(boolean enabled);

    void onWindowSelected();

    void onSnapshotSuccess();

    void onPlayerResult(int winIndex, int code, int type);

    void onStreamPlayed(int winIndex);

    void onPlayerTime(int winIndex, Time time);

    void onPlayFinished(int winIndex);
}

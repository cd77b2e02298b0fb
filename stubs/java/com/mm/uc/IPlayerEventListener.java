/*
 * Declares per-channel player callbacks for results, resolution, data, timing, recording and
 * network events.
 */
package com.mm.uc;

import com.mm.Api.Time;

/** Stand-in for an interface of the player's window component (not served anywhere): the members its classes implement and call. */
public interface IPlayerEventListener {
    void notifyStop(int nChannel);

    void onPlayerResult(int nChannel, int retCode, int streamType);

    void onResolutionChanged(int nChannelID, int videoWidth, int videoHeight, int isPicChanged);

    void onFrameLost(int channel);

    void onStreamPlayed(int channel);

    void onRecordStop(int channel, int fileSize);

    void onStreamStartRequest(int channel);

    void onReceiveData(int channel, int dataLength);

    void onPlayFinished(int channel);

    void onFileTime(int nChannel, Time firstTime, Time lastTime);

    void onPlayerTime(int nChannel, Time time);

    void onNetworkDisconnected(int channel);

    void onBadFile(int channel);

    void onStreamSpeed(int channel, int speed);

    void onLoginResult(int channel, int errorcode);
}

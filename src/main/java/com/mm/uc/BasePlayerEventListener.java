/*
 * Implements IPlayerEventListener with empty bodies, so a subclass overrides only the player
 * callbacks it needs, such as stop, stream, recording, playback-time, network or login events.
 * Nothing is stored, so it keeps no state between calls.
 */
package com.mm.uc;

import com.mm.Api.Time;

/**
 * An instance can be passed anywhere an IPlayerEventListener is expected. Every callback shown is
 * ignored, so events reach application code only through a subclass's overrides.
 */
public class BasePlayerEventListener implements IPlayerEventListener {

	@Override
	public void notifyStop(int nChannel) {

	}

	@Override
	public void onPlayerResult(int nChannel, int retCode, int streamType) {

	}

	@Override
	public void onResolutionChanged(int nChannelID, int videoWidth,
									int videoHeight, int isPicChanged) {

	}

	@Override
	public void onFrameLost(int channel) {

	}

	@Override
	public void onStreamPlayed(int channel) {

	}

	@Override
	public void onRecordStop(int channel, int fileSize) {

	}

	@Override
	public void onStreamStartRequest(int channel) {

	}

	@Override
	public void onReceiveData(int channel, int dataLength) {

	}

	@Override
	public void onPlayFinished(int channel) {

	}

	@Override
	public void onFileTime(int nChannel, Time firstTime, Time lastTime) {

	}

	@Override
	public void onPlayerTime(int nChannel, Time time) {

	}

	@Override
	public void onNetworkDisconnected(int channel) {

	}

	@Override
	public void onBadFile(int channel) {

	}

	@Override
	public void onStreamSpeed(int channel, int speed) {

	}

	@Override
	public void onLoginResult(int channel, int errorcode) {

	}

}

/*
 * Base callback class with empty methods; callers subclass it and override only the LCOpenSDK_Talk
 * events they need.
 */
package com.lorreno.opensdk;

public class LCOpenSDK_TalkerListener {
	public void onAudioReceive(byte[] audioData, int dataLength,
			int encodeType, int sampleRate, int sampleDepth) {
	}

	public void onAudioRecord(byte[] audioData, int dataLength,
			int encodeType, int sampleRate, int sampleDepth) {
	}

	public void onRealAudioInfo(int sampleRate, int sampleDepth) {
	}

	public void onTalkPlayReady() {
	}

	public void onTalkResult(String error, int type) {
	}
}

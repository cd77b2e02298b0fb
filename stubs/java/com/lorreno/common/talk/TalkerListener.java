package com.lorreno.common.talk;

/** Stand-in: the events of the cloud SDK's native talk engine. */
public interface TalkerListener {
    void onAudioReceive(byte[] audioData, int dataLength, int encodeType, int sampleRate, int sampleDepth);

    void onAudioRecord(byte[] audioData, int dataLength, int encodeType, int sampleRate, int sampleDepth);

    void onRealAudioInfo(int sampleRate, int sampleDepth);

    void onTalkPlayReady();

    void onTalkResult(String error, int type);
}

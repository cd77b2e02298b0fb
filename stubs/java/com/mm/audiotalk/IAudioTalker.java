package com.mm.audiotalk;

/** Stand-in for the audio-talk library's talker interface (not served anywhere). */
public interface IAudioTalker {
    int setListener(Object listener);

    int startTalk();

    int stopTalk();

    int stopSound();

    int playSound();

    int startSampleAudio();

    int stopSampleAudio();

    int requestOtherSideToStopRecord();

    int requestOtherSideToStartRecord();

    int startTransferAudio();

    int stopTransferAudio();

    void destroy();

    void setSEnhanceMode(int enable);
}

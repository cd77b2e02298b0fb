package com.mm.audiotalk;

/** Stand-in for the audio-talk library's listener (not served anywhere): the talk is ready to play, or changed state. */
public interface ITalkerListerner {
    void onTalkPlayReady();

    void onTalkState(int state);
}

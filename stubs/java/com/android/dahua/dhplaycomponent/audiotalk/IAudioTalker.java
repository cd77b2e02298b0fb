package com.android.dahua.dhplaycomponent.audiotalk;

import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

/**
 * Stand-in for the play component's talk interface (not served anywhere): the calls that its
 * AudioTalker answers.
 */
public interface IAudioTalker {
    int setListener(LCOpenSDK_TalkerListener listener);

    int startTalk();

    void stopTalk();

    int stopSound();

    int playSound();

    int startSampleAudio();

    int stopSampleAudio();

    void destroy();

    long getRecvAudioCallBack();

    boolean isOptHandleOK(String szHandle);
}

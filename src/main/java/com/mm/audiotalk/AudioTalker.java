/*
 * Wraps a native audio talk session behind IAudioTalker. The constructor passes the target's JSON
 * form to the native side and keeps the returned handle, and each later call forwards that handle
 * to a NativeAudioTalker function. A handle of 0 marks a session that was never created or has
 * been destroyed; the forwarding methods then return 0, or do nothing, without reaching native
 * code. destroy must come last, since it zeroes the handle and turns every later call into a
 * no-op.
 */
package com.mm.audiotalk;

import android.util.Log;

import com.mm.audiotalk.target.ITalkTarget;

public class AudioTalker implements IAudioTalker{
    /**
     * Native session handle. 0 means there is no live session, and each method below except
     * destroy checks for it before forwarding.
     */
    private long talkHandle;
    private ITalkTarget target;

    public AudioTalker(ITalkTarget target){
        this.target = target;
        // The target is serialized to JSON twice, once here for the native side and again for the
        // log line. If the native side returns 0, every later call takes the early-return path.
        talkHandle = NativeAudioTalker.createAudioTalker(this.target.toJsonString());
        Log.d("RTSPTalker","target = "+this.target.toJsonString());
    }

    @Override
    public int setListener(Object listener) {
        if(talkHandle == 0){
            return 0;
        }
        return NativeAudioTalker.setListener(talkHandle, listener);
    }

    @Override
    public int startTalk() {
        if(talkHandle == 0){
            return 0;
        }
        return NativeAudioTalker.startTalk(talkHandle);
    }

    @Override
    public int stopTalk() {
        if(talkHandle == 0){
            return 0;
        }
        return NativeAudioTalker.stopTalk(talkHandle);
    }

    @Override
    public int stopSound() {
        if(talkHandle == 0){
            return 0;
        }
        return NativeAudioTalker.stopSound(talkHandle);
    }

    @Override
    public int playSound() {
        if(talkHandle == 0){
            return 0;
        }
        return NativeAudioTalker.playSound(talkHandle);
    }

    @Override
    public int startSampleAudio() {
        if(talkHandle == 0){
            return 0;
        }
        return NativeAudioTalker.startSampleAudio(talkHandle);
    }

    @Override
    public int stopSampleAudio() {
        if(talkHandle == 0){
            return 0;
        }
        return NativeAudioTalker.stopSampleAudio(talkHandle);
    }

    @Override
    public int requestOtherSideToStopRecord() {
        if(talkHandle == 0){
            return 0;
        }
        return NativeAudioTalker.requestOtherSideToStopRecord(talkHandle);
    }

    @Override
    public int requestOtherSideToStartRecord() {
        if(talkHandle == 0){
            return 0;
        }
        return NativeAudioTalker.requestOtherSideToStartRecord(talkHandle);
    }

    @Override
    public int startTransferAudio() {
        if(talkHandle == 0){
            return 0;
        }
        // The native result is not read, so 1 only says a live handle existed, not that the
        // transfer started.
        NativeAudioTalker.startTransferAudio(talkHandle);
        return 1;
    }

    @Override
    public int stopTransferAudio() {
        if(talkHandle == 0){
            return 0;
        }
        NativeAudioTalker.stopTransferAudio(talkHandle);
        return 1;
    }

    /**
     * Frees the native session and zeroes the handle so later calls take the 0 path. The native
     * call is made even when the handle is already 0.
     */
    @Override
    public void destroy() {
        NativeAudioTalker.destroyAudioTalker(talkHandle);
        talkHandle = 0;
    }

    @Override
    public void setSEnhanceMode(int enable) {
        if (talkHandle != 0) {
            // The argument order differs from the other native calls: the mode value comes first
            // and the handle second.
            NativeAudioTalker.setSEnhanceMode(enable, talkHandle);
        }
    }
}

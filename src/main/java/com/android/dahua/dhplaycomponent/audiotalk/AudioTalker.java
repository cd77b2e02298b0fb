/*
 * Wraps an LCOpenSDK_Talk voice-talk object behind IAudioTalker and configures it from a JSON
 * string taken from the AudioBaseTalk at construction. startTalk has two ways to start. If the
 * JSON holds a nested "LCOpenTalk" object, it pulls token, deviceID and encryptKey from it.
 * Otherwise it hands the whole string to the SDK. The other methods forward sound playback, audio
 * sampling and handle checks to the SDK. The talker and the JSON string are the shared state, and
 * destroy clears both.
 */
package com.android.dahua.dhplaycomponent.audiotalk;

import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorreno.opensdk.LCOpenSDK_Talk;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;
import com.velvara.log.DssLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioTalker implements IAudioTalker {
    private LCOpenSDK_Talk audioTalker = null;

    /**
     * The JSON is built once in the constructor, so changes made to the AudioBaseTalk afterwards
     * are not seen by startTalk.
     */
    private String audioTalkJsonString;

    public AudioTalker(AudioBaseTalk audioTalkInner) {
        audioTalker = new LCOpenSDK_Talk();
        audioTalkJsonString = audioTalkInner.toJsonString();
    }

    @Override
    public int setListener(LCOpenSDK_TalkerListener listener) {
        // Returns 0 once the listener is handed over, and -1 only after destroy has cleared the
        // talker.
        if (this.audioTalker != null) {
            this.audioTalker.setListener(listener);
            return 0;
        }

        return -1;
    }

    @Override
    public int startTalk() {
        // Stays -1 when the talker is gone or the LCOpenTalk JSON fails to parse.
        int ret = -1;
        if (null != audioTalker) {
            //判断talkjson字符串中是否包含LCOpenTalk字段，如果包含的话则从中取出对讲参数
            if (!TextUtils.isEmpty(audioTalkJsonString) && audioTalkJsonString.contains("LCOpenTalk")) {
                // The check above is a plain substring test, so any mention of LCOpenTalk takes
                // this branch. If the key is missing, optString returns "" and new JSONObject("")
                // throws, which leaves ret at -1. If the value is a nested object, optString
                // returns its text, which is then parsed a second time.
                try {
                    JSONObject sJsonObject = new JSONObject(audioTalkJsonString);
                    String LCOpenTalkstr = sJsonObject.optString("LCOpenTalk");

                    JSONObject tempobj = new JSONObject(LCOpenTalkstr);
                    String token = tempobj.optString("token");
                    String deviceID = tempobj.optString("deviceID");
                    String encryptKey = tempobj.optString("encryptKey");

                    audioTalker.playTalk(token, deviceID, encryptKey);
                    // Set to 0 whenever playTalk returns without a parse error; playTalk's own
                    // outcome is not read here.
                    ret = 0;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                // A null or empty string also lands here and is passed to the SDK as is.
                ret = this.audioTalker.playTalkWithJsonString(audioTalkJsonString);
            }

            DssLogger.debug("26499","startTalk ret:" + ret);
        }
        return ret;
    }


    @Override
    public void stopTalk() {
        if (null != audioTalker) {
            audioTalker.stopTalk();
        }
    }


    @Override
    public int stopSound() {
        if (null != this.audioTalker) {
            return this.audioTalker.stopSound();
        } else {
            return -1;
        }
    }


    @Override
    public int playSound() {
        if (null != this.audioTalker) {
            int ret = this.audioTalker.playSound();
            DssLogger.debug("26499","playSound ret:" + ret);
            return ret;
        } else {
            return -1;
        }
    }

    @Override
    public int startSampleAudio() {
        if (null != this.audioTalker) {
            int ret = this.audioTalker.startSampleAudio();
            DssLogger.debug("26499","startSampleAudio ret:" + ret);
            return ret;
        } else {
            return -1;
        }
    }

    @Override
    public int stopSampleAudio() {
        if (null != this.audioTalker) {
            return this.audioTalker.stopSampleAudio();
        } else {
            return -1;
        }
    }


    @Override
    public void destroy() {
        // Only drops the references and never calls stopTalk or stopSampleAudio, so those must run
        // first while the talker is still held. After this, every method takes its null branch and
        // returns -1, 0 or false, or does nothing.
        if (null != audioTalker) {
            audioTalkJsonString = null;
            audioTalker = null;
        }
    }

    @Override
    public long getRecvAudioCallBack() {
        if (null != this.audioTalker) {
            return this.audioTalker.getRecvAudioCallBack();
        }
        // 0 stands for "no callback" once the talker has been cleared.
        return 0;
    }

    @Override
    public boolean isOptHandleOK(String szHandle) {
        if (null != this.audioTalker) {
            return this.audioTalker.isOptHandleOK(szHandle);
        }

        return false;
    }
}

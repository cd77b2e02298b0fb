/*
 * Keeps at most one AudioTalker in the talker field, guarded by the lock that start and stop
 * share. startTalk runs start on a new thread: it logs the device in through DeviceLoginHelper,
 * ends any current talk, then opens an RTSP talk and starts sampling audio. stopTalk runs stop on
 * the caller's thread. Both pass their result to the main thread through the handler and read the
 * volatile callback only there, so a result that arrives with no callback set is dropped.
 */
package com.mm.buss.talk;

import android.os.Handler;
import android.os.Looper;

import com.mm.Component.Login.LoginHandle;
import com.mm.audiotalk.AudioTalker;
import com.mm.audiotalk.target.RTSPTalkTarget;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.Device;
import com.mm.params.IN_StartTalkParam;
import com.mm.params.IN_StopTalkParam;

/**
 * Talks with a device from the live screen: one talk at a time, started in the background (the
 * device is logged in, then the audio talker talks to its address), and the callback hears the
 * results on the main thread. A start answers 0, -3 when the login fails and -1 when the talk
 * doesn't start; a stop answers 0, or -1 when there was no talk.
 */
public class TalkModule {
    private static final TalkModule INSTANCE = new TalkModule();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the main thread sees a callback set from any thread.
     */
    private volatile TalkCallBack callback;
    /**
     * Null when no talk is running; only start and stop touch it, both under this object's lock.
     */
    private AudioTalker talker;

    public interface TalkCallBack {
        void onStartTalkResult(int result, int talkIndex, int talkDeviceId, TalkOutParam talkParam);

        void onStopTalkResult(int result);

        void onAutoTalkFalid(long lAttachHandle);

        void onAutoTalkStop(long lAttachHandle);
    }

    public static TalkModule instance() {
        return INSTANCE;
    }

    public void setCallback(TalkCallBack callback) {
        this.callback = callback;
    }

    public void startTalk(final IN_StartTalkParam param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TalkOutParam out = new TalkOutParam();
                final int result = start(param.mLoginDevice, out);
                // With no device, start answered -3, and the device id is reported as -1.
                final int deviceId = param.mLoginDevice == null ? -1 : param.mLoginDevice.getId();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read once into a local so a setCallback(null) between the check and the
                        // call can't cause a NullPointerException.
                        TalkCallBack target = callback;
                        if (target != null) {
                            target.onStartTalkResult(result, param.mIndex, deviceId, out);
                        }
                    }
                });
            }
        }, "talk-start").start();
    }

    public void stopTalk(IN_StopTalkParam param) {
        // Runs on the caller's thread and waits for the lock while a start is still logging in.
        final int result = stop() ? 0 : -1;
        main.post(new Runnable() {
            @Override
            public void run() {
                TalkCallBack target = callback;
                if (target != null) {
                    target.onStopTalkResult(result);
                }
            }
        });
    }

    /** Ends the talk going on and talks with the device instead. */
    public void stopAndStartTalk(Device device, int index) {
        stop();
        IN_StartTalkParam param = new IN_StartTalkParam();
        param.mLoginDevice = device;
        param.mIndex = index;
        startTalk(param);
    }

    private synchronized int start(Device device, TalkOutParam out) {
        LoginHandle login = device == null ? null : DeviceLoginHelper.getInstance().login(device);
        // A zero handle is a failed login; its errorCode goes out, or -1 when there was no device
        // to log in.
        if (login == null || login.handle == 0) {
            out.errorCode = login == null ? -1 : login.errorCode;
            return -3;
        }
        // The old talk ends only after the login succeeded, so a failed login leaves it running.
        stop();
        RTSPTalkTarget target = new RTSPTalkTarget();
        target.setUrl("rtsp://" + device.getIp() + ":" + device.getPort());
        AudioTalker audioTalker = new AudioTalker(target);
        // Any answer but 1 counts as a failure; the new talker is destroyed, and talker keeps the
        // null that stop() left.
        if (audioTalker.startTalk() != 1) {
            audioTalker.destroy();
            out.errorCode = -1;
            return -1;
        }
        audioTalker.startSampleAudio();
        talker = audioTalker;
        return 0;
    }

    private synchronized boolean stop() {
        if (talker == null) {
            return false;
        }
        talker.stopSampleAudio();
        talker.stopTalk();
        talker.destroy();
        talker = null;
        return true;
    }
}

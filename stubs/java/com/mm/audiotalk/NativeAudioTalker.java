package com.mm.audiotalk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.DeviceDirectory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the audio-talk library's natives (not served anywhere; audio is not rebuilt). A
 * talk starts only when the target's URL names a device of the device SDK stand-in's data file
 * (address and port); the listener then hears that the talk is ready and playing (state 1), and
 * state 0 when it stops. Any other URL has no server here and the talk fails to start (0).
 */
public final class NativeAudioTalker {
    static final int TALKING = 1;
    static final int STOPPED = 0;
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Talk> talks = new ConcurrentHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    static final class Talk {
        final String url;
        ITalkerListerner listener;
        boolean talking;
        boolean sound;
        boolean sampling;
        boolean transfer;

        Talk(String url) {
            this.url = url;
        }
    }

    private NativeAudioTalker() {
    }

    static long createAudioTalker(String targetJson) {
        JsonObject target = JsonParser.parseString(targetJson).getAsJsonObject();
        String url = target.has("url") ? target.get("url").getAsString() : "";
        long handle = nextHandle.getAndIncrement();
        talks.put(handle, new Talk(url));
        return handle;
    }

    static void destroyAudioTalker(long handle) {
        talks.remove(handle);
    }

    static int setListener(long handle, Object listener) {
        Talk talk = talks.get(handle);
        if (talk == null) {
            return 0;
        }
        talk.listener = listener instanceof ITalkerListerner ? (ITalkerListerner) listener : null;
        return 1;
    }

    static int startTalk(long handle) {
        final Talk talk = talks.get(handle);
        if (talk == null) {
            return 0;
        }
        Uri uri = Uri.parse(talk.url);
        if (uri.getHost() == null || DeviceDirectory.byAddress(uri.getHost(), uri.getPort()) == null) {
            return 0;
        }
        talk.talking = true;
        talk.sound = true;
        talk.sampling = true;
        main.post(() -> {
            if (talk.listener != null && talk.talking) {
                talk.listener.onTalkPlayReady();
                talk.listener.onTalkState(TALKING);
            }
        });
        return 1;
    }

    static int stopTalk(long handle) {
        final Talk talk = talks.get(handle);
        if (talk == null || !talk.talking) {
            return 0;
        }
        talk.talking = false;
        talk.sound = false;
        talk.sampling = false;
        main.post(() -> {
            if (talk.listener != null) {
                talk.listener.onTalkState(STOPPED);
            }
        });
        return 1;
    }

    static int playSound(long handle) {
        return set(handle, t -> t.sound = true);
    }

    static int stopSound(long handle) {
        return set(handle, t -> t.sound = false);
    }

    static int startSampleAudio(long handle) {
        return set(handle, t -> t.sampling = true);
    }

    static int stopSampleAudio(long handle) {
        return set(handle, t -> t.sampling = false);
    }

    static int requestOtherSideToStartRecord(long handle) {
        return set(handle, t -> { });
    }

    static int requestOtherSideToStopRecord(long handle) {
        return set(handle, t -> { });
    }

    static int startTransferAudio(long handle) {
        return set(handle, t -> t.transfer = true);
    }

    static int stopTransferAudio(long handle) {
        return set(handle, t -> t.transfer = false);
    }

    static void setSEnhanceMode(int enable, long handle) {
    }

    private interface Change {
        void apply(Talk talk);
    }

    /** A change of a talk that is going on; 0 when there is none. */
    private static int set(long handle, Change change) {
        Talk talk = talks.get(handle);
        if (talk == null || !talk.talking) {
            return 0;
        }
        change.apply(talk);
        return 1;
    }
}

package com.lorreno.common.talk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.DeviceDirectory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the cloud SDK's native talk engine (audio is not rebuilt). A talk starts only when
 * its parameters name a device of the device SDK stand-in's data file: by serial number (a talk
 * through the device's login) or by the address and port of its stream URL. The listener then
 * hears that the talk is ready; sound and sampling answer 0 while the talk runs, -1 otherwise.
 */
public class AudioTalker {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private JSONObject param;
    private TalkerListener listener;
    private volatile boolean talking;

    public void create(String json) throws JSONException {
        param = new JSONObject(json);
    }

    public void setListener(TalkerListener listener) {
        this.listener = listener;
    }

    public int startTalk() {
        if (param == null || !reachable()) {
            return -1;
        }
        talking = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (talking && listener != null) {
                    listener.onTalkPlayReady();
                }
            }
        });
        return 0;
    }

    private boolean reachable() {
        String url = param.optString("url", "");
        if (!url.isEmpty()) {
            Uri uri = Uri.parse(url);
            return uri.getHost() != null && DeviceDirectory.byAddress(uri.getHost(), uri.getPort()) != null;
        }
        return DeviceDirectory.bySerial(param.optString("deviceID", "")) != null;
    }

    public int stopTalk() {
        talking = false;
        return 0;
    }

    public void destroy() {
        talking = false;
        param = null;
        listener = null;
    }

    public int playSound() {
        return talking ? 0 : -1;
    }

    public int stopSound() {
        return talking ? 0 : -1;
    }

    public int startSampleAudio() {
        return talking ? 0 : -1;
    }

    public int stopSampleAudio() {
        return talking ? 0 : -1;
    }

    public boolean setSEnhanceMode(int mode) {
        return talking;
    }

    /** The native receive callback's address; there is none here. */
    public long getRecvAudioCallBack() {
        return 0L;
    }

    public boolean isOptHandleOK(String handleKey) {
        return talking;
    }
}

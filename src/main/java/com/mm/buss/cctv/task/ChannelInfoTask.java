/*
 * Subclasses BaseTask and reads one channel's "Alarm" config into a single CFG_ALARMIN_INFO.
 * BaseTask supplies the LoginHandle to doTask. onPostExecute then passes the result and, only on
 * success, the filled object to the callback.
 */
package com.mm.buss.cctv.task;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

/**
 * Reads the alarm input config of one channel of a device (the "Alarm" config: the input's event
 * handler, whose record mask names the channels that record on the alarm). The callback gets 0
 * and the config, or the SDK's error and null.
 */
public class ChannelInfoTask extends BaseTask {
    private static final String ALARM_INPUT = "Alarm";
    /**
     * The buffer holds one million chars, one large enough for the full JSON text of an alarm
     * input config. A new buffer is allocated for every run.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    public interface ChannelInfoCallback {
        void onAlarmInConfig(int result, CFG_ALARMIN_INFO info);
    }

    private final int channel;
    private final ChannelInfoCallback callback;
    /**
     * Each task instance fills one object and hands that object to the callback, so an instance's
     * result object is never shared across runs.
     */
    private final CFG_ALARMIN_INFO info = new CFG_ALARMIN_INFO();

    public ChannelInfoTask(Device device, int channel, ChannelInfoCallback callback) {
        // The device goes into mLoginDevice, the field the BaseTask code reads. This class uses no
        // device field of its own.
        this.mLoginDevice = device;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        char[] buffer = new char[BUFFER_SIZE];
        if (!INetSDK.GetNewDevConfig(loginHandle.handle, ALARM_INPUT, channel, buffer, BUFFER_SIZE, Integer.valueOf(0), 5000)
                || !INetSDK.ParseData(ALARM_INPUT, buffer, info, null)) {
            return INetSDK.GetLastError();
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            // On failure the callback gets null rather than a half-parsed object.
            callback.onAlarmInConfig(result, result == 0 ? info : null);
        }
    }
}

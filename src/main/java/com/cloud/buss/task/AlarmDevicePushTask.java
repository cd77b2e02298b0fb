/*
 * Runs under BaseTask, which hands doTask a login handle for mLoginDevice. The task passes that
 * handle, the token, a fixed span, the per-channel config, the sn and the device name to
 * PushAlarmManager, then maps the boolean outcome to a code for the listener.
 */
package com.cloud.buss.task;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.messagemodule.common.PushAlarmManager;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Writes the push config straight to a cloud device that pushes by itself (execute(token, sn,
 * deviceName)): the alarm types per channel go to the device through its push config. The
 * listener gets 20000 on success, else the SDK's error, with the register flag and the config.
 */
public class AlarmDevicePushTask extends BaseTask {
    /**
     * Passed unchanged as the span argument of every push.
     */
    private static final long PUSH_TIME_SPAN = 500654080L;

    public interface AlarmDevicePushListener {
        void alarmDevicePushResult(int result, int register, HashMap<String, ArrayList<Integer>> pushConfig);
    }

    private final AlarmDevicePushListener listener;
    private final int register;
    private final HashMap<String, ArrayList<Integer>> pushConfig;

    public AlarmDevicePushTask(Device device, AlarmDevicePushListener listener, int register, HashMap<String, ArrayList<Integer>> pushConfig) {
        // mLoginDevice is BaseTask's field, naming the device whose login handle doTask receives.
        this.mLoginDevice = device;
        this.listener = listener;
        this.register = register;
        this.pushConfig = pushConfig;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        // params must hold the token, sn and device name in that order.
        boolean ok = PushAlarmManager.getInstance().pushAlarm(loginHandle.handle, params[0], PUSH_TIME_SPAN, pushConfig, params[1], params[2]);
        // On failure the SDK's last error is read straight away, before another SDK call on this
        // thread can change it.
        return ok ? Easy4IpComponentApi.RESULT_SUCCESS : INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.alarmDevicePushResult(result, register, pushConfig);
        }
    }
}

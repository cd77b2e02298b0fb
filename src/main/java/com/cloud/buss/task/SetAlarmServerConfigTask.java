/*
 * Runs the alarm-server call off the main thread and reports its code on the main thread, together
 * with the register flag fixed at construction.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.easy4IpApi.Easy4IpComponentApi;

/**
 * Tells the cloud's alarm server which alarms of a device to push (execute(type, body), the body
 * made by JsonUtil.makeAlarmServerConfigBody). A listener, when given, gets the cloud's result
 * (20000 is success) with the register flag.
 */
public class SetAlarmServerConfigTask extends AsyncTask<String, Integer, Integer> {

    public interface SetAlarmServerConfigListener {
        void setAlarmServerConfigResult(int result, int register);
    }

    private final SetAlarmServerConfigListener listener;
    private final int register;

    public SetAlarmServerConfigTask(SetAlarmServerConfigListener listener, int register) {
        this.listener = listener;
        this.register = register;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Needs at least two arguments, type first and body second; the raw answer is turned into
        // an int code by AlarmCloudPushTask.resultCode.
        return AlarmCloudPushTask.resultCode(Easy4IpComponentApi.instance().SetAlarmServerConfig(params[0], params[1]));
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            // register comes back unchanged, so one listener can tell which kind of call answered.
            listener.setAlarmServerConfigResult(result, register);
        }
    }
}

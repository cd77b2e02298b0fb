/*
 * Sends a prepared subscription body for a device serial to the cloud client in the background and
 * turns the reply into a result code. The listener receives that code with the caller's register
 * flag and config.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.cloud.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subscribes a cloud device's alarms at the cloud (execute(body, sn), the body made by
 * JsonUtil.makeAlarmCloudPushRequest). The listener gets the cloud's result (20000 is success)
 * with the register flag and the alarm types per channel that were sent.
 */
public class AlarmCloudPushTask extends AsyncTask<String, Integer, Integer> {

    public interface AlarmCloudPushListener {
        void alarmCloudPushResult(int result, int register, HashMap<String, ArrayList<Integer>> pushConfig);
    }

    private final AlarmCloudPushListener listener;
    private final int register;
    private final HashMap<String, ArrayList<Integer>> pushConfig;

    public AlarmCloudPushTask(AlarmCloudPushListener listener, int register, HashMap<String, ArrayList<Integer>> pushConfig) {
        this.listener = listener;
        this.register = register;
        this.pushConfig = pushConfig;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The order flips here: execute gets (body, sn), while the client call takes (sn, body).
        String result = Easy4IpComponentApi.instance().AlarmCloudPush(params[1], params[0]);
        return resultCode(result);
    }

    /** The "Result" of the cloud client's answer, or its error code when it gave none. */
    static int resultCode(String result) {
        // A null or empty reply means the client call failed, so the client's last error code
        // stands in; otherwise parseJSONToResult reads the reply's code.
        return result == null || result.isEmpty() ? Easy4IpComponentApi.instance().GetErrorCode() : JsonUtil.parseJSONToResult(result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // register and pushConfig are only carried through to the listener; this task never reads
        // them.
        if (listener != null) {
            listener.alarmCloudPushResult(result, register, pushConfig);
        }
    }
}

/*
 * Sends the JSON given at construction to the cloud client for the serial passed to execute, turns
 * the reply into a code with parseJSONToResult, and delivers it on the main thread.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.cloud.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

/**
 * Sends a cloud device's changed info (name, user, password, port as JSON) for the serial number
 * given to execute; the listener, when there is one, gets the cloud's result code.
 */
public class ModifyDeviceInfoTask extends AsyncTask<String, Integer, Integer> {

    public interface OnModifyDeviceInfoResultListener {
        void onModifyDeviceInfoResult(int result);
    }

    private final OnModifyDeviceInfoResultListener mListener;
    private final String mDeviceInfo;

    public ModifyDeviceInfoTask(OnModifyDeviceInfoResultListener listener, String deviceInfo) {
        mListener = listener;
        mDeviceInfo = deviceInfo;
    }

    @Override
    protected Integer doInBackground(String... sns) {
        // Only sns[0] is used, and the reply goes to parseJSONToResult as it is, with no fallback
        // to GetErrorCode.
        return JsonUtil.parseJSONToResult(Easy4IpComponentApi.instance().ModifyDeviceInfo(sns[0], mDeviceInfo));
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onModifyDeviceInfoResult(result);
        }
    }
}

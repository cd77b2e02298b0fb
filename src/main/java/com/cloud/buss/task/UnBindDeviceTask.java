/*
 * Runs the CloudManager unbind call for one serial number in the background and gives its code to
 * the listener on the main thread.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.direct.cloud.CloudManager;

/**
 * Unbinds a device (by serial number) from the logged-in cloud account. The listener gets 20000
 * on success, else the cloud's error code.
 */
public class UnBindDeviceTask extends AsyncTask<String, Integer, Integer> {

    public interface OnUnBindDeviceResultListener {
        void onUnBindDeviceResult(int result);
    }

    private final String mDeviceSn;
    private final OnUnBindDeviceResultListener mListener;

    public UnBindDeviceTask(String deviceSn, OnUnBindDeviceResultListener listener) {
        mDeviceSn = deviceSn;
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // The code is passed on as returned, so callers compare it with 20000 themselves.
        return CloudManager.getInstance().unbindDevice(mDeviceSn);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Without a listener the unbind still happens; only the result is lost.
        if (mListener != null) {
            mListener.onUnBindDeviceResult(result);
        }
    }
}

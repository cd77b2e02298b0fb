/*
 * Passes the serial list and its own result list to the UpGradeServer singleton in the background;
 * that call fills the list and returns the code, and both go to the listener on the main thread.
 */
package com.cloud.buss.upgrade;

import android.os.AsyncTask;

import com.cloud.params.DeviceVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the cloud for the current and offered firmware of the given devices and hands the result
 * code with the versions to the listener on the main thread.
 */
public class QueryDeviceVersionTask extends AsyncTask<String, Integer, Integer> {

    public interface QueryDeviceVersionListener {
        void onQueryDeviceVersionResult(int result, List<DeviceVersion> deviceVersions);
    }

    private final List<String> mDeviceSNs;
    private final QueryDeviceVersionListener mListener;
    private final List<DeviceVersion> mDeviceVersions = new ArrayList<>();

    public QueryDeviceVersionTask(List<String> deviceSNs, QueryDeviceVersionListener listener) {
        mDeviceSNs = deviceSNs;
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return UpGradeServer.instance().queryDeviceVersion(mDeviceSNs, mDeviceVersions);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            // The list is handed over whatever the code, so a listener checks the code before it
            // trusts the versions.
            mListener.onQueryDeviceVersionResult(result, mDeviceVersions);
        }
    }
}

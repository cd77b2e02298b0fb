/*
 * Makes two calls to the UpGradeServer singleton in the background, version first and status
 * second, and stores their answers in fields. onPostExecute reads those fields, and AsyncTask
 * makes the background writes visible to the main thread.
 */
package com.cloud.buss.upgrade;

import android.os.AsyncTask;

import com.cloud.db.entity.DeviceEntity;
import com.cloud.params.DeviceVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queries a cloud device's firmware version and its upgrade state ({status, percent}) and hands
 * them to the listener on the main thread; the version is null when the cloud gave none.
 */
public class QueryDeviceStatusTask extends AsyncTask<String, Integer, Integer> {

    public interface QueryDeviceStatueListener {
        void onQueryDeviceStatueResult(int result, String upgradeStatus, String upgradePercent, DeviceVersion deviceVersion);
    }

    private final DeviceEntity mDeviceEntity;
    private final QueryDeviceStatueListener mListener;
    private String mStatus;
    private String mPercent;
    private DeviceVersion mDeviceVersion;

    public QueryDeviceStatusTask(DeviceEntity deviceEntity, QueryDeviceStatueListener listener) {
        mDeviceEntity = deviceEntity;
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        if (mDeviceEntity == null) {
            // No device means no call: the listener gets -1 with status, percent and version all
            // null.
            return -1;
        }
        List<DeviceVersion> versions = new ArrayList<>();
        int result = UpGradeServer.instance().queryDeviceVersion(Collections.singletonList(mDeviceEntity.getSN()), versions);
        // When the version query fails, the status is not asked: for any code other than 20000 the
        // listener gets that code with null status, percent and version.
        if (result != 20000) {
            return result;
        }
        mDeviceVersion = versions.isEmpty() ? null : versions.get(0);
        String[] statues = UpGradeServer.instance().queryDeviceStatues(mDeviceEntity);
        // The status call's array holds the status at index 0 and the percent at index 1.
        mStatus = statues[0];
        mPercent = statues[1];
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onQueryDeviceStatueResult(result, mStatus, mPercent, mDeviceVersion);
        }
    }
}

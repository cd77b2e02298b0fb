/*
 * Walks the given devices in order, asking the CloudManager singleton to drop each one for the
 * account, and stops at the first refusal; the resulting code reaches the listener on the main
 * thread.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.cloud.db.entity.DeviceEntity;
import com.cloud.utils.ErrorCode;
import com.mm.android.direct.cloud.CloudManager;

import java.util.List;

/**
 * Gives devices that others shared with this account back (the account no longer sees them).
 * The listener gets 20000 when all were given back, else the first error code.
 */
public class UnShareConfigTask extends AsyncTask<Integer, Integer, Integer> {

    public interface OnShareConfigResultListener {
        void onShareConfigResult(int result);
    }

    private final String mAccount;
    private final List<DeviceEntity> mDevices;
    private final OnShareConfigResultListener mListener;

    public UnShareConfigTask(String account, List<DeviceEntity> devices, OnShareConfigResultListener listener) {
        mAccount = account;
        mDevices = devices;
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // Devices before a failing one stay given back and those after it are not tried: with
        // three devices where the second answers 40207, the first is gone, the third is untouched,
        // and the listener gets 40207. An empty list gives SUCCESS at once.
        for (DeviceEntity device : mDevices) {
            int result = CloudManager.getInstance().unshareDevice(device.getSN(), mAccount);
            if (result != ErrorCode.ServiceErrorCode.SUCCESS) {
                return result;
            }
        }
        return ErrorCode.ServiceErrorCode.SUCCESS;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onShareConfigResult(result);
        }
    }
}

/*
 * Picks the share or unshare call of the CloudManager singleton by the flag given at construction,
 * runs it in the background and hands the code it returns to the listener on the main thread.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.cloud.db.entity.SharedAccountEntity;
import com.mm.android.direct.cloud.CloudManager;

import java.util.List;

/**
 * Shares a device of the logged-in cloud account with another account, or (share false) stops
 * sharing it with that account. The listener gets 20000 on success, else the cloud's code
 * (40207: no such account, 40206: shared with too many). The accounts it is shared with already
 * are checked by the caller.
 */
public class ShareConfigTask extends AsyncTask<Integer, Integer, Integer> {

    public interface OnShareConfigResultListener {
        void onShareConfigResult(int result);
    }

    private final boolean mShare;
    private final String mDeviceSn;
    private final String mAccount;
    private final OnShareConfigResultListener mListener;

    public ShareConfigTask(boolean share, String deviceSn, String account, OnShareConfigResultListener listener,
                           List<SharedAccountEntity> sharedAccounts) {
        mShare = share;
        mDeviceSn = deviceSn;
        mAccount = account;
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        CloudManager cloud = CloudManager.getInstance();
        // Both calls take the same serial number and account; with share false this is the same
        // call UnShareConfigTask makes for each of its devices.
        return mShare ? cloud.shareDevice(mDeviceSn, mAccount) : cloud.unshareDevice(mDeviceSn, mAccount);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // A null listener is allowed: the call still runs, and its code is dropped.
        if (mListener != null) {
            mListener.onShareConfigResult(result);
        }
    }
}

/*
 * Runs the P2P reachability check for the info's deviceSN off the main thread and reports the
 * inverted result together with the same AddDeviceInfo.
 */
package com.cloud.buss.adddevice;

import android.os.AsyncTask;

import com.cloud.buss.commonmodule.LoginSAASModule;

/**
 * Checks that a device to be added can be reached through the P2P service: result 0 when it is
 * on line, 1 when not.
 */
public class CheckDeviceIsOnlineTask extends AsyncTask<String, Integer, Integer> {

    public interface OnCheckDeviceIsOnlineListener {
        void onCheckDeviceIsOnlineResult(int result, AddDeviceInfo addDeviceInfo);
    }

    private final AddDeviceInfo addDeviceInfo;
    private final OnCheckDeviceIsOnlineListener listener;

    public CheckDeviceIsOnlineTask(AddDeviceInfo addDeviceInfo, OnCheckDeviceIsOnlineListener listener) {
        this.addDeviceInfo = addDeviceInfo;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // isDeviceOnline returns 1 when the device is reachable; that becomes 0 here and anything
        // else becomes 1, so callers test for 0.
        return LoginSAASModule.instance().isDeviceOnline(addDeviceInfo.getDeviceSN()) == 1 ? 0 : 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onCheckDeviceIsOnlineResult(result, addDeviceInfo);
        }
    }
}

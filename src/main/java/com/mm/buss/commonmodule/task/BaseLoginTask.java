/*
 * Template for device tasks: the background step logs in through DeviceLoginHelper and only then
 * calls doTask. The result is either the login's error code or doTask's return value.
 */
package com.mm.buss.commonmodule.task;

import android.os.AsyncTask;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.Device;

/**
 * A task on a device: logs in to mLoginDevice in the background and runs doTask with the session;
 * a refused login gives the SDK's error code as the result instead.
 */
public abstract class BaseLoginTask extends AsyncTask<String, Integer, Object> {
    /**
     * Must be set before execute, because login reads its id, address, port and credentials.
     */
    protected Device mLoginDevice;

    @Override
    protected Object doInBackground(String... params) {
        LoginHandle loginHandle = DeviceLoginHelper.getInstance().login(mLoginDevice);
        if (loginHandle.handle == 0) {
            return loginHandle.errorCode;
        }
        return doTask(loginHandle, params);
    }

    protected abstract Integer doTask(LoginHandle loginHandle, String... params);
}

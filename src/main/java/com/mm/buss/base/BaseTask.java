/*
 * Gives subclasses a device login before their command runs. A subclass sets mLoginDevice, usually
 * in its constructor, and implements doTask; AsyncTask then calls doInBackground on a worker
 * thread. The Integer it returns is what onPostExecute receives.
 */
package com.mm.buss.base;

import android.os.AsyncTask;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.Device;

/**
 * A device command run off the main thread: the task logs in to mLoginDevice (the login helper
 * keeps logged-in devices, so a second task reuses the session), runs doTask with the handle and
 * hands the result code to onPostExecute on the main thread. A failed login skips doTask and gives
 * the login's error code.
 */
public abstract class BaseTask extends AsyncTask<String, Integer, Integer> {
    protected Device mLoginDevice;

    @Override
    protected Integer doInBackground(String... params) {
        if (mLoginDevice == null) {
            // A task with no device gives -1 without trying to log in.
            return -1;
        }
        LoginHandle loginHandle = DeviceLoginHelper.getInstance().login(mLoginDevice);
        if (loginHandle == null || loginHandle.handle == 0) {
            // A login with no handle and no error code gives -1, the same as a missing device.
            return loginHandle == null || loginHandle.errorCode == 0 ? -1 : loginHandle.errorCode;
        }
        return doTask(loginHandle, params);
    }

    /**
     * Runs on the worker thread with a nonzero handle; its return value reaches onPostExecute.
     */
    protected abstract Integer doTask(LoginHandle loginHandle, String... params);
}

/*
 * Runs ResetService.request off the main thread with the action and user fixed at construction,
 * then reports to the callback on the main thread.
 */
package com.mm.buss.commonmodule.device;

import android.os.AsyncTask;

import com.telberen.standin.ResetService;

/**
 * Sends a device password reset request: the code scanned from the device's reset page and the
 * app's name go to the reset service, and the callback gets 1 when it took the request, else 0
 * with the service's message.
 */
public class DeviceTask extends AsyncTask<String, Integer, String> {

    public interface Callback {
        void onResult(int state, String message);
    }

    private final Callback business;
    private final String action;
    private final String user;

    public DeviceTask(Callback business, String action, String user) {
        this.business = business;
        this.action = action;
        this.user = user;
    }

    @Override
    protected String doInBackground(String... params) {
        return ResetService.request(action, user);
    }

    @Override
    protected void onPostExecute(String error) {
        if (business != null) {
            // A null return means the service took the request (state 1); any other string is the
            // service's message, passed with state 0.
            business.onResult(error == null ? 1 : 0, error);
        }
    }
}

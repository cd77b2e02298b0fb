/*
 * Hands the chosen network's SSID and the typed password to WlanPasswordTask.join on the
 * background thread. join logs in afresh and asks the device to join, and the listener gets the
 * result on the main thread.
 */
package com.mm.buss.commonmodule.device;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Tells a device being added to join the chosen Wi-Fi network; the listener gets 1 when the
 * device took it, or the SDK's error.
 */
public class WlanConfigTask extends AsyncTask<String, Integer, Integer> {

    public interface WlanConfigTaskListener {
        void onSoftApConfigResult(int result);
    }

    private final WlanConfigTaskListener listener;
    private final String address;
    private final String user;
    private final String password;
    private final WlanInfo wlan;
    private final String wlanPassword;

    public WlanConfigTask(Context context, WlanConfigTaskListener listener, String address, String user, String password,
                          WlanInfo wlan, String wlanPassword, boolean supportList) {
        this.listener = listener;
        this.address = address;
        this.user = user;
        this.password = password;
        this.wlan = wlan;
        this.wlanPassword = wlanPassword;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return WlanPasswordTask.join(address, user, password, wlan.getWlanSSID(), wlanPassword);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            // Success arrives here as 1, not 0 as in the scan tasks, because join returns 1 when
            // the device accepts.
            listener.onSoftApConfigResult(result);
        }
    }
}

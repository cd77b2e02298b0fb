/*
 * Runs the soft-AP login and the access-point scan on the AsyncTask's background thread. The
 * callback then gets the result, the filled accessPoints struct and the session handle on the main
 * thread. The session is handed on rather than closed here, so a later step can use it.
 */
package com.mm.buss.commonmodule.device;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;

/**
 * Logs in to a device in access-point mode and asks it for the Wi-Fi networks it sees; the
 * callback gets 0 with the networks and the session, or the SDK's error.
 */
public class ConfigWifiTask extends AsyncTask<String, Integer, Integer> {

    /** The soft-AP pages hear the result as onResult, the device-add presenter as onGetSsidResult. */
    public interface ConfigWifiCallback {
        /**
         * Each default forwards to the other, so an implementer overrides the one name it listens
         * on.
         */
        default void onResult(int result, NET_OUT_WLAN_ACCESSPOINT accessPoints, long loginHandle) {
            onGetSsidResult(result, accessPoints, loginHandle);
        }

        default void onGetSsidResult(int result, NET_OUT_WLAN_ACCESSPOINT accessPoints, long loginHandle) {
            onResult(result, accessPoints, loginHandle);
        }
    }

    private final ConfigWifiCallback callback;
    private final String address;
    private final String user;
    private final String password;
    /**
     * Filled in place by GetWlanAccessPoints; it stays as constructed when the login fails.
     */
    private final NET_OUT_WLAN_ACCESSPOINT accessPoints = new NET_OUT_WLAN_ACCESSPOINT();
    private long loginHandle;

    public ConfigWifiTask(ConfigWifiCallback callback, String address, String user, String password) {
        this.callback = callback;
        this.address = address;
        this.user = user;
        this.password = password;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int[] error = new int[1];
        loginHandle = SoftApLogin.login(address, user, password, error);
        if (loginHandle == 0) {
            // loginHandle is 0 here, so the callback sees the login's error with no session.
            return error[0];
        }
        return INetSDK.GetWlanAccessPoints(loginHandle, accessPoints, 5000) ? 0 : INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onResult(result, accessPoints, loginHandle);
        }
    }
}

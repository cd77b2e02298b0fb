/*
 * Logs in with SoftApLogin and calls JoinWlan for one SSID, waiting up to 5000 ms. The static
 * helpers are shared: WlanConfigTask calls join, and DeviceAddTask decodes scanned SSIDs with
 * ssid. Each join opens its own session instead of reusing one from a scan.
 */
package com.mm.buss.commonmodule.device;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;

import java.nio.charset.StandardCharsets;

/**
 * Tells a device (logged in at its address) to join a Wi-Fi network with the password given; the
 * listener gets 1 when the device took it, or the SDK's error.
 */
public class WlanPasswordTask extends AsyncTask<String, Integer, Integer> {

    /** The soft-AP pages hear the result as onResult, the device-add presenters as onSoftApSaveResult. */
    public interface WlanPasswordTaskListener {
        /**
         * Each default forwards to the other, so an implementer overrides the name it uses;
         * onPostExecute calls onResult.
         */
        default void onResult(int result) {
            onSoftApSaveResult(result);
        }

        default void onSoftApSaveResult(int result) {
            onResult(result);
        }
    }

    private final WlanPasswordTaskListener listener;
    private final String address;
    private final String user;
    private final String password;
    private final NET_WLAN_ACCESSPOINT_INFO accessPoint;
    private final String wlanPassword;

    public WlanPasswordTask(WlanPasswordTaskListener listener, String address, String user, String password,
                            NET_WLAN_ACCESSPOINT_INFO accessPoint, String wlanPassword) {
        this.listener = listener;
        this.address = address;
        this.user = user;
        this.password = password;
        this.accessPoint = accessPoint;
        this.wlanPassword = wlanPassword;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The struct holds the SSID as a zero-padded byte array, so ssid decodes it before the
        // join.
        return join(address, user, password, ssid(accessPoint.szSSID), wlanPassword);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /** 1 when the device joined the network, else the SDK's error. */
    static int join(String address, String user, String password, String ssid, String wlanPassword) {
        int[] error = new int[1];
        long handle = SoftApLogin.login(address, user, password, error);
        if (handle == 0) {
            return error[0];
        }
        // A failed login returns the login's error without trying to join; only an accepted join
        // gives 1.
        return INetSDK.JoinWlan(handle, ssid, wlanPassword, 5000) ? 1 : INetSDK.GetLastError();
    }

    static String ssid(byte[] bytes) {
        int end = 0;
        // Stops at the first zero byte or at the array's end. For example, bytes h,o,m,e,0,0 give
        // "home", and an array with no zero is decoded whole as UTF-8.
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}

/*
 * Performs the same login and scan as ConfigWifiTask, but turns the raw access-point struct into
 * WlanInfo entries in the background. The listener receives that list on the main thread, together
 * with the open session.
 */
package com.mm.buss.commonmodule.device;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs in to a device being added and lists the Wi-Fi networks it sees; the listener gets 0 with
 * the networks and the session, or the SDK's error.
 */
public class DeviceAddTask extends AsyncTask<String, Integer, Integer> {

    public interface DeviceAddTaskListener {
        void onGetSsidListResult(int result, List<WlanInfo> list, long loginHandle);
    }

    private final DeviceAddTaskListener listener;
    private final String address;
    private final String user;
    private final String password;
    /**
     * Filled only on success; a failed login or scan leaves it empty for the listener.
     */
    private final List<WlanInfo> networks = new ArrayList<>();
    private long loginHandle;

    public DeviceAddTask(DeviceAddTaskListener listener, String address, String user, String password, boolean supportList) {
        this.listener = listener;
        this.address = address;
        this.user = user;
        this.password = password;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int[] error = new int[1];
        loginHandle = SoftApLogin.login(address, user, password, error);
        if (loginHandle == 0) {
            return error[0];
        }
        NET_OUT_WLAN_ACCESSPOINT accessPoints = new NET_OUT_WLAN_ACCESSPOINT();
        if (!INetSDK.GetWlanAccessPoints(loginHandle, accessPoints, 5000)) {
            return INetSDK.GetLastError();
        }
        // Reads only the first nCount entries of stuInfo. For example, nCount 3 gives three
        // WlanInfo, each SSID cut at its first zero byte by WlanPasswordTask.ssid.
        for (int i = 0; i < accessPoints.nCount; i++) {
            networks.add(new WlanInfo(WlanPasswordTask.ssid(accessPoints.stuInfo[i].szSSID),
                    accessPoints.stuInfo[i].nAuthMode, accessPoints.stuInfo[i].nEncrAlgr));
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onGetSsidListResult(result, networks, loginHandle);
        }
    }
}

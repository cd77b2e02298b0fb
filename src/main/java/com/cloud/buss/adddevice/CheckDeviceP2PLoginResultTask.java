/*
 * Decrypts the stored password, tries a P2P login by serial on port 37777, and on success reads
 * the channel count from the stored login details. onPostExecute passes the result, channel 0 and
 * that count, along with the AddDeviceInfo, to the listener.
 */
package com.cloud.buss.adddevice;

import android.content.Context;
import android.os.AsyncTask;

import com.cloud.buss.commonmodule.DeviceLoginParams;
import com.cloud.buss.commonmodule.LoginSAASModule;
import com.cloud.db.entity.DeviceEntity;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONObject;

/**
 * Logs in to a device to be added through the P2P service with the account entered (its password
 * is stored encrypted with the key given). The result is 20000 with the device's channel count,
 * or the login's error code.
 */
public class CheckDeviceP2PLoginResultTask extends AsyncTask<String, Integer, Integer> {

    public interface OnCheckDeviceP2PLoginListener {
        void onCheckDeviceP2PLoginResult(int result, int channelNo, int channelCount, AddDeviceInfo addDeviceInfo);
    }

    private final DeviceEntity device;
    private final String key;
    private final OnCheckDeviceP2PLoginListener listener;
    private final AddDeviceInfo addDeviceInfo;
    /**
     * Written on the background thread and read in onPostExecute; stays 0 when the login fails.
     */
    private int channelCount;

    public CheckDeviceP2PLoginResultTask(DeviceEntity device, String key, OnCheckDeviceP2PLoginListener listener,
                                         AddDeviceInfo addDeviceInfo, Context context, String userName) {
        this.device = device;
        this.key = key;
        this.listener = listener;
        this.addDeviceInfo = addDeviceInfo;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The entity holds the password encrypted, and the login needs the plain text that
        // AesDecrypt256 recovers with the key.
        String password = Easy4IpComponentApi.instance().AesDecrypt256(key, device.getPassWord());
        DeviceLoginParams loginParams = new DeviceLoginParams(device.getSN(), 0, 37777, device.getUserName(), password);
        // A zero handle means the login was refused, so the error code LoginSAASModule recorded
        // for this serial is returned.
        if (LoginSAASModule.instance().getLoginHandle(loginParams, true, 10000) == 0) {
            return LoginSAASModule.instance().getErrCode(device.getSN());
        }
        try {
            // chanNum comes from the JSON that getLoginHandle stored; if that JSON is missing or
            // unreadable, the device is counted as having one channel.
            channelCount = new JSONObject(LoginSAASModule.instance().getLoginInfo(device.getSN())).getInt("chanNum");
        } catch (Exception e) {
            channelCount = 1;
        }
        return 20000;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            // The channel number passed is always 0.
            listener.onCheckDeviceP2PLoginResult(result, 0, channelCount, addDeviceInfo);
        }
    }
}

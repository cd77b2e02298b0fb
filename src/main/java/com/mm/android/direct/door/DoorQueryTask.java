/*
 * Sends an access-control open command to a door device off the UI thread. doInBackground logs in,
 * sends the open control for the configured channel, and returns 0 on success or an error code.
 * onPostExecute then passes that code to the callback on the UI thread.
 */
package com.mm.android.direct.door;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.DoorDevice;

/**
 * 门禁设备操作，开锁
 */

public class DoorQueryTask extends AsyncTask<String, Integer, Integer> {
    private DoorTaskCallback callback;
    private DoorDevice device;
    private int channel;

    public DoorQueryTask(DoorDevice device, int channelId, DoorTaskCallback callback) {
        this.device = device;
        this.callback = callback;
        this.channel = channelId;
    }

    @Override
    protected void onCancelled(Integer integer) {
        // A cancelled task only logs the cancellation and never calls the callback.
        logCancel(integer);
    }

    protected void logCancel(Integer integer) {
        LogHelper.d("apptest", "cannel", null);
    }

    protected Integer sendOpenCommand(String... params) {
        LoginHandle login = DeviceLoginHelper.getInstance().login(device);
        // A handle of 0 means the login failed. The login's error code is returned and no command
        // is sent.
        if (login.handle == 0) {
            return login.errorCode;
        }
        NET_CTRL_ACCESS_OPEN control = new NET_CTRL_ACCESS_OPEN();
        control.nChannelID = channel;
        control.szTargetID = null;
        // This is a blocking call with command id 254 and a timeout of 5 * 1000 = 5000 ms. On
        // failure, the SDK's last error code becomes the result.
        boolean result = INetSDK.ControlDevice(login.handle, 254, control, 5 * 1000);
        return result ? 0 : INetSDK.GetLastError();
    }

    @Override
    protected Integer doInBackground(String... params) {
        return sendOpenCommand(params);
    }

    protected void notifyResult(Integer i) {
        // A null callback makes the result a no-op.
        if (callback != null) {
            callback.onResult(i);
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        notifyResult(integer);
    }

    public interface DoorTaskCallback {
        void onResult(int result);
    }
}

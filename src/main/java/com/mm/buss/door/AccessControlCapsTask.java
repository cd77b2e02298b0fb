/*
 * Runs a background task that logs in to a door device, asks the network SDK for its
 * access-control capabilities, and reports on the main thread whether the device has exactly two
 * access-control groups. doInBackground turns the raw params into a String array and calls
 * queryAccessControlCaps. onPostExecute then passes that Boolean to the callback.
 */
package com.mm.buss.door;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.Arrays;

import com.company.NetSDK.CFG_CAP_ACCESSCONTROL;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.DoorDevice;

@SuppressLint("UseValueOf") public class AccessControlCapsTask extends AsyncTask {

    private Callback callback;
    private DoorDevice device;

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf with String[].class converts the raw Object[] params, and it throws
        // ArrayStoreException if any element is not a String.
        return queryAccessControlCaps(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean)result);
    }

    public AccessControlCapsTask(DoorDevice device, Callback callback) {
        this.callback = callback;
        this.device = device;
    }

    protected Boolean queryAccessControlCaps(String... params) {
        LoginHandle loginHandle = DeviceLoginHelper.getInstance().login(device);
        CFG_CAP_ACCESSCONTROL caps = new CFG_CAP_ACCESSCONTROL();
        // The reply buffer holds 10*1024 = 10240 chars, and the query below waits up to 5000 ms.
        char shBuffer[] = new char[10*1024];
        Integer rmLen = new Integer(0);
        if (!INetSDK.QueryNewSystemInfo(loginHandle.handle,
                "accessControlManager.getCaps", 0, shBuffer, rmLen, 5000)) {
            return false;
        } else {
            if (!INetSDK.ParseData("accessControlManager.getCaps", shBuffer, caps, null))
                return false;
        }
        // This is true only when the query succeeds, the parse succeeds and the parsed group count
        // is exactly 2. A count of 1, 0 or 3 all give false.
        return caps.nAccessControlGroups == 2;
    }

    protected void notifyResult(Boolean result) {
        // With no callback the result is dropped.
        if (null != callback) {
            callback.onResult(result);
        }
    }

    public interface Callback {
        void onResult(boolean result);
    }
}

/*
 * Sends an MD5 of the device code plus the serial to the cloud and parses the answer into its own
 * AddDeviceInfo. It then blocks its background thread on a one-count latch until onCheckCloudOver
 * is called, so the listener hears back only after both checks are over.
 */
package com.cloud.buss.adddevice;

import android.os.AsyncTask;

import com.cloud.utils.JsonUtil;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

/**
 * Asks the cloud about a device to be added (execute(code, serial, sn)): whether it exists, its
 * platform and the accounts it is bound to. The answer is held back until onCheckCloudOver says
 * the relay's on-line probe, run beside it, has finished.
 */
public class CheckDeviceTask extends AsyncTask<String, Integer, Integer> {

    public interface OnCheckDeviceResultListener {
        void onCheckDeviceResult(int result, AddDeviceInfo addDeviceInfo);
    }

    private final OnCheckDeviceResultListener listener;
    private final AddDeviceInfo addDeviceInfo = new AddDeviceInfo();
    /**
     * A count of one means the first onCheckCloudOver releases the wait and any later calls do
     * nothing.
     */
    private final CountDownLatch probeOver = new CountDownLatch(1);

    public CheckDeviceTask(OnCheckDeviceResultListener listener) {
        this.listener = listener;
    }

    /** The on-line probe has finished. */
    public void onCheckCloudOver() {
        probeOver.countDown();
    }

    @Override
    protected Integer doInBackground(String... params) {
        int result;
        try {
            // params must hold three strings, code, serial and sn in that order; the code is sent
            // only as its lower-case MD5.
            String body = new JSONObject().put("Code", Md5Utils.md5Lower(params[0])).put("Serial", params[1]).toString();
            addDeviceInfo.setDeviceSN(params[2]);
            result = JsonUtil.parseDeviceInfo(addDeviceInfo, Easy4IpComponentApi.instance().CheckDeviceInfo(params[2], body));
        } catch (JSONException e) {
            result = -1;
        }
        try {
            // If onCheckCloudOver is never called, this waits forever and no result arrives; when
            // the task runs on AsyncTask's default serial executor, it also holds back the tasks
            // queued after it.
            probeOver.await();
        } catch (InterruptedException e) {
            // An interrupt restores the thread's flag and returns the parse result at once.
            Thread.currentThread().interrupt();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onCheckDeviceResult(result, addDeviceInfo);
        }
    }
}

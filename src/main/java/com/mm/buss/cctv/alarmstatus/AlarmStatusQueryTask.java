/*
 * Runs an AsyncTask that logs in to the device in the background and asks for the
 * "alarmGateway.getCaps" system info. It looks for the two ability tokens in the text returned.
 * The result code and both flags reach the listener on the main thread in onPostExecute. The flags
 * are fields set in doInBackground, and AsyncTask makes them visible to onPostExecute; they stay
 * false on any failure.
 */
package com.mm.buss.cctv.alarmstatus;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;

/**
 * Asks a device which alarm gateway abilities it has: a USB port ("AGUSB") and cameras
 * ("AGCamera"). The result is 0 when the device answered, else the SDK's error code (no
 * abilities then).
 */
public class AlarmStatusQueryTask extends AsyncTask<String, Integer, Integer> {

    public interface AlarmStatusListener {
        void onIotCap(int result, boolean usbCap, boolean cameraCap);
    }

    private final Device device;
    private final AlarmStatusListener listener;
    private boolean usbCap;
    private boolean cameraCap;

    public AlarmStatusQueryTask(Device device, AlarmStatusListener listener) {
        this.device = device;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        LoginHandle handle = LoginModule.getInstance().login(device);
        if (handle == null || handle.handle == 0L) {
            // A failed login uses the SDK's last error, or -1 when it is 0, so failure is never
            // reported as 0.
            return INetSDK.GetLastError() != 0 ? INetSDK.GetLastError() : -1;
        }
        char[] buffer = new char[1024];
        if (!INetSDK.QueryNewSystemInfo(handle.handle, "alarmGateway.getCaps", 0, buffer, Integer.valueOf(0), 5000)) {
            return INetSDK.GetLastError();
        }
        // The buffer keeps its unused trailing characters. trim removes them, as String.trim drops
        // every character at or below a space, including NUL.
        String caps = new String(buffer).trim();
        // This is a plain substring test, so any longer token that contains "AGUSB" also sets the
        // flag.
        usbCap = caps.contains("AGUSB");
        cameraCap = caps.contains("AGCamera");
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onIotCap(result, usbCap, cameraCap);
        }
    }
}

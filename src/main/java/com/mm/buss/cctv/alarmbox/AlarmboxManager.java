/*
 * Logs in to a device and reads its hard disk state on a new single-thread executor created for
 * each call. It then hands the result code and the SDK_HARDDISK_STATE object to whichever listener
 * is set when the query ends. The listener is a volatile field read once after the query, so
 * setListener decides who hears at that moment; with none set, the result is dropped. The state
 * object is passed even on failure, when the device has not filled it.
 */
package com.mm.buss.cctv.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;

import java.util.concurrent.Executors;

/**
 * Reads the storage state of a device (alarm box or recorder) on a worker thread and reports it
 * to the one listener set: result 0 with the disks, or the SDK's error code.
 */
public class AlarmboxManager {

    public interface AlarmboxListener {
        void onHardDiskState(int result, SDK_HARDDISK_STATE state);
    }

    /** QueryDevState type of the hard disk state. */
    private static final int DEVSTATE_DISK = 2;

    private static final AlarmboxManager INSTANCE = new AlarmboxManager();
    private volatile AlarmboxListener listener;

    public static AlarmboxManager getInstance() {
        return INSTANCE;
    }

    public void setListener(AlarmboxListener listener) {
        this.listener = listener;
    }

    public void queryState(final Device device) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SDK_HARDDISK_STATE state = new SDK_HARDDISK_STATE();
                int result;
                LoginHandle handle = LoginModule.getInstance().login(device);
                // A null handle or a zero session means the login failed. The SDK's last error is
                // used, or -1 when it reports none, so a failed login never reads as 0.
                if (handle == null || handle.handle == 0L) {
                    result = INetSDK.GetLastError() != 0 ? INetSDK.GetLastError() : -1;
                } else if (INetSDK.QueryDevState(handle.handle, DEVSTATE_DISK, state, 5000)) {
                    result = 0;
                } else {
                    result = INetSDK.GetLastError();
                }
                // The volatile field is copied once so that the null check and the call use the
                // same listener, even if setListener runs on another thread meanwhile.
                AlarmboxListener l = listener;
                if (l != null) {
                    l.onHardDiskState(result, state);
                }
            }
        });
    }
}

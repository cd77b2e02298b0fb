/*
 * Sends a single INetSDK.ControlDevice request with a 10000 ms timeout to a logged-in device. The
 * request is a NET_CTRL_LOWRATEWPAN_REMOVE carrying a serial number. The listener receives 0 on
 * success or INetSDK's last error. Before the call, the serial number is copied as UTF-8 bytes
 * into the request's byte field.
 */
package com.mm.buss.alarm;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_LOWRATEWPAN_REMOVE;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;

import java.io.UnsupportedEncodingException;

public class RemoveWpanTask extends BaseLoginTask{
    public interface RemoveWpanListener{
        void onResult(int errorCode);
    }
    private String serialNumber;
    private RemoveWpanListener listener;

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    public RemoveWpanTask(Device loginDevice, String serialNumber, RemoveWpanListener listener) {
        this.mLoginDevice = loginDevice;
        this.serialNumber = serialNumber;
        this.listener = listener;
    }

    protected void dispatchResult(Integer errorCode) {
        if (listener != null) {
            listener.onResult(errorCode);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {
        NET_CTRL_LOWRATEWPAN_REMOVE netCtrlLowratewpanRemove = new NET_CTRL_LOWRATEWPAN_REMOVE();
        try {
            // Copies serialNumber.length() bytes of the UTF-8 encoding into szSerialNumber,
            // starting at index 0. An encoding failure is only printed, and the request is then
            // sent with the field as allocated.
            System.arraycopy(serialNumber.getBytes("UTF-8"), 0, netCtrlLowratewpanRemove.szSerialNumber, 0, serialNumber.length());
        }catch (UnsupportedEncodingException e){
            ThrowableExtension.printStackTrace(e);
        }

        if (INetSDK.ControlDevice(loginHandle.handle, 420, netCtrlLowratewpanRemove, 10000)) {
            return 0;
        }

        return INetSDK.GetLastError();
    }
}

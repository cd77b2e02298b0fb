/*
 * Sends two control commands to a logged-in device in a fixed order and reports one combined
 * result to the listener. The first is a clear-alarm request with channel -1; the second is an
 * alarm bell request for channel 0. 0 means both calls succeeded; otherwise INetSDK's last error
 * is returned.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ALARMBELL;
import com.company.NetSDK.NET_CTRL_CLEAR_ALARM;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;

public class ClearAlarmTask extends BaseLoginTask {
    public interface ClearAlarmListener {
        void onResult(int result);
    }

    private ClearAlarmListener callback;

    public ClearAlarmTask(Device device,ClearAlarmTask.ClearAlarmListener callback) {
        mLoginDevice = device;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    protected void dispatchResult(Integer errorCode) {
        if (callback != null) {
            callback.onResult(errorCode);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {
        // Keeps the first call's outcome so the second call still runs when the first one fails.
        boolean ctrResultOk = true;
        NET_CTRL_CLEAR_ALARM netCtrlClearAlarm = new NET_CTRL_CLEAR_ALARM();
        netCtrlClearAlarm.bEventType = true;
        netCtrlClearAlarm.nEventType = 0x3187;
        netCtrlClearAlarm.nChannelID = -1;
        if (!INetSDK.ControlDevice(loginHandle.handle, 236, netCtrlClearAlarm, 5000)) {
            ctrResultOk = false;
        }
        NET_CTRL_ALARMBELL netCtrlAlarmbell = new NET_CTRL_ALARMBELL();
        netCtrlAlarmbell.nChannelID = 0;

        // The bell call is evaluated first in this condition, so it is always attempted. If either
        // call failed, the returned code is whatever GetLastError holds after the bell call.
        if (!INetSDK.ControlDevice(loginHandle.handle, 253, netCtrlAlarmbell, 5000) || !ctrResultOk) {
            return INetSDK.GetLastError();
        }
        return 0;
    }
}

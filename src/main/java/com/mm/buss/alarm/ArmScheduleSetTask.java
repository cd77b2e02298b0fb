/*
 * Writes a caller-supplied arm schedule to a logged-in device and reports the SDK outcome to a
 * listener: 0 on success, otherwise INetSDK's last error. doTask sets the schedule's bEnable to
 * true before writing, which changes the caller's object in place.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;

public class ArmScheduleSetTask extends BaseLoginTask{
    public interface ArmScheduleSetListener {
        void onResult(int errorCode);
    }

    private ArmScheduleSetListener listener;
    private NET_CFG_ARMSCHEDULE_INFO armscheduleInfo;

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    public ArmScheduleSetTask(Device loginDevice, ArmScheduleSetListener listener, NET_CFG_ARMSCHEDULE_INFO armscheduleInfo) {
        this.mLoginDevice = loginDevice;
        this.listener = listener;
        this.armscheduleInfo = armscheduleInfo;
    }

    protected void dispatchResult(Integer errorCode) {
        if (listener != null) {
            listener.onResult(errorCode);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {

        // Replaces whatever bEnable the caller set, so the schedule is always written as enabled.
        armscheduleInfo.bEnable = true;
        if (INetSDK.SetConfig(loginHandle.handle, 2600, -1, armscheduleInfo, 5000, null, null)) {
            return 0;
        } else {
            return INetSDK.GetLastError();
        }

    }
}

/*
 * Reads the arm schedule configuration from a logged-in device and hands it to a listener. doTask
 * allocates a fresh NET_CFG_ARMSCHEDULE_INFO, fills it with INetSDK.GetConfig and logs every time
 * section. onPostExecute then passes the Integer result and that object to the listener. 0 means
 * success; otherwise the SDK's last error is reported along with the object allocated for the
 * read.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;

public class ArmScheduleQueryTask extends BaseLoginTask{
    public interface ArmScheduleQueryListener {
        void onResult(int errorCode,NET_CFG_ARMSCHEDULE_INFO armscheduleInfo);
    }

    private ArmScheduleQueryTask.ArmScheduleQueryListener listener;
    /**
     * Set in doTask before the SDK call, so the listener gets a non-null object whenever doTask
     * ran, even after a failed read.
     */
    private NET_CFG_ARMSCHEDULE_INFO armscheduleInfo;

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    public ArmScheduleQueryTask(Device loginDevice, ArmScheduleQueryTask.ArmScheduleQueryListener listener) {
        this.mLoginDevice = loginDevice;
        this.listener = listener;
    }

    protected void dispatchResult(Integer errorCode) {
        if (listener != null) {
            listener.onResult(errorCode,armscheduleInfo);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {

        armscheduleInfo = new NET_CFG_ARMSCHEDULE_INFO();
        // Uses the same 2600 and -1 arguments that ArmScheduleSetTask writes with, and a 5000 ms
        // timeout.
        if (!INetSDK.GetConfig(loginHandle.handle, 2600, -1,armscheduleInfo, 5 * 1000, null)) {
            // GetLastError is read twice here, once for the log and once for the return value.
            LogHelper.i("xyz", "Get Faile" +INetSDK.GetLastError(), null);
            return INetSDK.GetLastError();
        }

        LogHelper.i("xyz", "bEnable \uff1a"+armscheduleInfo.bEnable, null);
        // For logging only: walks an 8 by 6 grid of time sections and prints each begin-end time
        // with its enable flag. The loop bounds require stuTimeSection to be at least that size.
        for (int j = 0; j < 8; ++j) {
            for(int i = 0; i < 6;i++){
                LogHelper.i("xyz", armscheduleInfo.stuTimeSection[j][i].iBeginHour + ":" + armscheduleInfo.stuTimeSection[j][i].iBeginMin + ":" + armscheduleInfo.stuTimeSection[j][i].iBeginSec+"-"+
                        armscheduleInfo.stuTimeSection[j][i].iEndHour + ":" + armscheduleInfo.stuTimeSection[j][i].iEndMin + ":" + armscheduleInfo.stuTimeSection[j][i].iEndSec+
                        " bEnable:" + armscheduleInfo.stuTimeSection[j][i].bEnable, null);
            }
        }
        return 0;
    }
}

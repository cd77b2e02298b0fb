/*
 * Fetches the smart lock registration list for one serial number from a logged-in device and hands
 * the SDK's output object to the listener. doTask fills the request with offset 0 and the UTF-8
 * serial number, then calls INetSDK.GetSmartLockRegisterInfo with a 5000 ms timeout. On success it
 * logs the counts, every entry's name and every entry's type. Unlike AlarmTask and the config
 * tasks, it reports 1 on success and -1 on failure instead of 0 or an SDK error code.
 */
package com.mm.buss.alarm;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_SMART_LOCK_REGISTER_INFO;
import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;

import java.io.UnsupportedEncodingException;

public class SmartLockQueryTask extends BaseLoginTask{
    public interface SmartLockQueryListener {
        void onResult(int errorCode,NET_OUT_GET_SMART_LOCK_REGISTER_INFO registerInfo);
    }

    private SmartLockQueryListener listener;
    /**
     * Allocated in doTask just before the SDK call, so a failed query still hands the listener a
     * freshly allocated output object.
     */
    private NET_OUT_GET_SMART_LOCK_REGISTER_INFO registerInfo;
    private String serialNumber;

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    public SmartLockQueryTask(Device loginDevice, SmartLockQueryListener listener, String serialNumber) {
        this.mLoginDevice = loginDevice;
        this.listener = listener;
        this.serialNumber = serialNumber;
    }

    protected void dispatchResult(Integer errorCode) {
        if (listener != null) {
            listener.onResult(errorCode, registerInfo);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... strings) {
        NET_IN_GET_SMART_LOCK_REGISTER_INFO netInGetSmartLockRegisterInfo = new NET_IN_GET_SMART_LOCK_REGISTER_INFO();
        // Only the first page is asked for: the offset is fixed at 0, and doTask makes a single
        // call.
        netInGetSmartLockRegisterInfo.nOffset = 0;
        try {
            // Copies the full encoded byte length. An encoding failure is printed, and the request
            // then goes out with the serial field as allocated.
            System.arraycopy(serialNumber.getBytes("UTF-8"),0,netInGetSmartLockRegisterInfo.szSerialNumber,0,serialNumber.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        registerInfo = new NET_OUT_GET_SMART_LOCK_REGISTER_INFO();
        if (INetSDK.GetSmartLockRegisterInfo(loginHandle.handle, netInGetSmartLockRegisterInfo, registerInfo, 5000)) {
            LogHelper.i("xyz_smart_lock1", "GetSmartLockRegisterInfo returnCount:" + registerInfo.nReturnCount+";totalCount:"+registerInfo.nTotalCount,null);
            StringBuilder names = new StringBuilder();
            // Iterates over the whole stuRegisterInfo array, not just the first nReturnCount
            // entries, so every slot in the array is logged.
            for (int i = 0; i < registerInfo.stuRegisterInfo.length; i++) {
                try {
                    // Each name is decoded from its whole byte array, so any trailing zero bytes
                    // remain in the logged string.
                    names.append(new String(registerInfo.stuRegisterInfo[i].szName,"UTF-8")+"  ;");
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            LogHelper.i("xyz_smart_lock2", names.toString(),null);
            StringBuilder counts = new StringBuilder();
            for (int i = 0; i < registerInfo.stuRegisterInfo.length; i++) {
                counts.append(registerInfo.stuRegisterInfo[i].emType+"  ;");
            }
            LogHelper.i("xyz_smart_lock22", counts.toString(),null);


            return 1;
        }else {
            // Masking with 0x7fffffff clears the sign bit so the logged code is non-negative. The
            // error code itself is not returned; the task reports -1.
            LogHelper.i("xyz_smart_lock3", "GetSmartLockRegisterInfo failed:"+ (INetSDK.GetLastError()&0x7fffffff),null);
            return -1;
        }
    }

}

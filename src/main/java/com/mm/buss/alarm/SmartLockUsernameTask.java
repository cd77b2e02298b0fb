/*
 * Sets the user name for one smart lock user on a logged-in device. doTask copies the user name,
 * serial number and user id as UTF-8 bytes into a NET_IN_SET_SMART_LOCK_USERNAME request. It then
 * sets emType to 2 and calls INetSDK.SetSmartLockUsername with a 3000 ms timeout. The result is 1
 * on success or -1 on failure, and the listener receives it together with the three strings the
 * task was built with.
 */
package com.mm.buss.alarm;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_SET_SMART_LOCK_USERNAME;
import com.company.NetSDK.NET_OUT_SET_SMART_LOCK_USERNAME;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;

import java.io.UnsupportedEncodingException;

public class SmartLockUsernameTask extends BaseLoginTask{
    public interface SmartLockUsernameListener {
        void onResult(int errorCode, String userName,String userId,String serialNumber);
    }

    private SmartLockUsernameListener listener;
    private String serialNumber;
    private String userName;
    private String userId;

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    public SmartLockUsernameTask(Device loginDevice, SmartLockUsernameListener listener, String serialNumber, String userName, String userId) {
        this.mLoginDevice = loginDevice;
        this.listener = listener;
        this.serialNumber = serialNumber;
        this.userName = userName;
        this.userId = userId;
    }

    protected void dispatchResult(Integer errorCode) {
        if (listener != null) {
            listener.onResult(errorCode, userName, userId, serialNumber);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {
        NET_IN_SET_SMART_LOCK_USERNAME netInSetSmartLockUsername = new NET_IN_SET_SMART_LOCK_USERNAME();
        // emType is fixed at 2 for every request this task makes.
        netInSetSmartLockUsername.emType = 2;
        try {
            // The three copies share one try block, so an encoding failure on any of them skips
            // the copies after it. Each copy uses the full encoded byte length, so a string longer
            // than its target field makes System.arraycopy throw IndexOutOfBoundsException.
            System.arraycopy(userName.getBytes("UTF-8"),0,netInSetSmartLockUsername.szName,0,userName.getBytes("UTF-8").length);
            System.arraycopy(serialNumber.getBytes("UTF-8"),0,netInSetSmartLockUsername.szSerialNumber,0,serialNumber.getBytes("UTF-8").length);
            System.arraycopy(userId.getBytes("UTF-8"),0,netInSetSmartLockUsername.szUserID,0,userId.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The output object is not read after the call; only the boolean result decides the return
        // value.
        NET_OUT_SET_SMART_LOCK_USERNAME netOutSetSmartLockUsername = new NET_OUT_SET_SMART_LOCK_USERNAME();
        if (INetSDK.SetSmartLockUsername(loginHandle.handle, netInSetSmartLockUsername, netOutSetSmartLockUsername, 3000)) {
            LogHelper.i("xyz_lock_result","SetSmartLockUsername ok..",null);
            return 1;
        }else {
            // As in SmartLockQueryTask, the sign bit is cleared for the log line only, and the
            // task returns -1.
            LogHelper.i("xyz_lock_result", "SetSmartLockUsername failed:"+ (INetSDK.GetLastError()&0x7fffffff),null);
            return -1;
        }
    }
}

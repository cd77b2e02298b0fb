/*
 * Checks over a device login whether the user holds the AuthBackup and Backup rights, and reports
 * an int code to an optional listener. The code is -7777 when the command result carries that
 * value, -2147483269 when sending fails, and 0 otherwise.
 */
package com.mm.buss.commonmodule.playback;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.base.BaseDeviceTask;
import com.mm.buss.commonmodule.command.CommandSender;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.params.CommandParams;
import com.mm.params.LoginResult;

public class BackupRightTask extends BaseDeviceTask {
    public ChannelInfo deviceInfo;
    private BackupResultListener listener;

    public BackupRightTask(Device loginDevice, ChannelInfo deviceInfo, BackupResultListener listener) {
        mLoginDevice = loginDevice;
        this.deviceInfo = deviceInfo;
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Integer) result);
    }

    /**
     * With no listener the result is dropped. The Integer is unboxed for onResult.
     */
    protected void deliverResult(Integer result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public interface BackupResultListener {
        void onResult(int error);
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        CommandParams commandParams = new CommandParams();
        commandParams.userName = mLoginDevice.getUserName();
        commandParams.rights = new  String[]{"AuthBackup","Backup"};
        LoginResult backupResult = new LoginResult();
        boolean ret = CommandSender.getInstance().sendCommand(loginHandle.handle, commandParams, backupResult);
        if (backupResult.errorCode == -7777) {
            return Integer.valueOf(-7777);
        }
        if (!ret) {
            return -2147483269;
        }
        return Integer.valueOf(0);
    }
}

/*
 * Sends the "VTOCallInfo" command over the handle that BaseLoginTask supplies to doTask. It then
 * hands the outcome and the caller's param object back to a callback. onPostExecute forwards the
 * Integer from doTask to notifyResult.
 */
package com.mm.buss.door;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.command.CommandSender;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;
import com.mm.params.CommandInParam;
import com.mm.params.CommandOutParam;

public class VtoCallInfoTask extends BaseLoginTask {

    private Callback callback;
    private Object param;


    /**
     * mLoginDevice is the BaseLoginTask field that the login uses. param is both echoed back to
     * the callback and attached to the reply holder.
     */
    public VtoCallInfoTask(Device loginDevice, Callback callback, Object param) {
        mLoginDevice = loginDevice;
        this.callback = callback;
        this.param = param;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        CommandInParam sendCmd = new CommandInParam();
        sendCmd.channel = -1;
        sendCmd.command = "VTOCallInfo";
        CommandOutParam recvCmd = new CommandOutParam();
        // The caller's object becomes the reply's data holder, so any reply data the sender stores
        // there is visible to the callback through param.
        recvCmd.data = param;
        boolean ret = CommandSender.getInstance().sendCommand(loginHandle.handle, sendCmd, recvCmd);
        // 0 on success, otherwise the error code reported by the command
        return ret ? 0 : recvCmd.error;
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Integer) result);
    }

    protected void notifyResult(Integer result) {
        // With no callback the result is dropped.
        if (null != callback) {
            callback.onResult(result, param);
        }
    }

    public interface Callback {
        void onResult(int result, Object param);
    }
}

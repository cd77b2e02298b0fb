/*
 * Runs one "Alarm" command on a logged-in device through the shared CommandSender and reports the
 * outcome to a listener. BaseLoginTask supplies the login handle to doTask. Its Integer result
 * reaches onPostExecute, which passes it to AlarmListener along with the caller's payload. A
 * result of 0 means the send succeeded; otherwise the error code left in the response is reported.
 */
package com.mm.buss.alarm;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.command.CommandSender;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;
import com.mm.params.RequestParams;
import com.mm.params.ResponseParams;

public class AlarmTask extends BaseLoginTask{
    public interface AlarmListener {
        void onResult(int errorCode, Object payload);
    }

    private AlarmListener listener;
    /**
     * Placed in the response's data slot before the send and then handed to the listener. It is
     * the same object, so anything the send wrote into it is visible there.
     */
    private Object payload;
    private int eventType;

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    public AlarmTask(Device loginDevice, int eventType, Object payload, AlarmListener listener) {
        this.eventType = eventType;
        this.mLoginDevice = loginDevice;
        this.payload = payload;
        this.listener = listener;
    }

    protected void dispatchResult(Integer errorCode) {
        if (listener != null) {
            listener.onResult(errorCode, payload);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {
        RequestParams requestInterfaceInfo = new RequestParams();
        requestInterfaceInfo.type = eventType;
        requestInterfaceInfo.name = "Alarm";
        ResponseParams responseInterfaceInfo = new ResponseParams();
        responseInterfaceInfo.data = payload;
        // A true return maps to 0 regardless of errorCode. On false, the code the sender left in
        // the response becomes the task result.
        boolean result = CommandSender.getInstance().send(loginHandle.handle, requestInterfaceInfo, responseInterfaceInfo);
        if (result) {
            return 0;
        }
        return responseInterfaceInfo.errorCode;
    }

}

/*
 * Writes the alarm sound effect to a logged-in device with INetSDK.SetConfig and reports 0 or the
 * SDK's last error to the listener. It uses the same 1500 and -1 arguments that SoundQueryTask
 * reads with.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_ALARM_SOUND_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;

public class SoundSetTask extends BaseLoginTask{
    public interface SoundSetListener {
        void onResult(int errorCode);
    }

    private SoundSetListener listener;
    private int soundEffect;

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    public SoundSetTask(Device loginDevice, SoundSetListener listener, int soundEffect) {
        this.mLoginDevice = loginDevice;
        this.listener = listener;
        this.soundEffect = soundEffect;
    }

    protected void dispatchResult(Integer errorCode) {
        if (listener != null) {
            listener.onResult(errorCode);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {

        // Only emSoundEffect is set on a new object. The other fields are sent as the constructor
        // left them, not read from the device first.
        NET_ALARM_SOUND_INFO alarminfo =  new NET_ALARM_SOUND_INFO();
        // The caller's value is raised by one before sending; for example, an argument of 0 is
        // written as 1.
        alarminfo.emSoundEffect = soundEffect+1;
        if (!INetSDK.SetConfig(loginHandle.handle, 1500, -1, alarminfo, 5000, null, null)) {
            return INetSDK.GetLastError();
        }else{
            return 0;
        }

    }
}

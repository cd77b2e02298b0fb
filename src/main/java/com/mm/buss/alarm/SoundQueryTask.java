/*
 * Reads the alarm sound setting from a logged-in device via INetSDK.GetConfig and passes the
 * result code and the emSoundEffect value to the listener. 0 means success. On failure the SDK's
 * last error is reported, and the sound value stays at its initial 0.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_ALARM_SOUND_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;

public class SoundQueryTask extends BaseLoginTask{
    public interface SoundQueryListener {
        void onResult(int errorCode,int sound);
    }

    private int soundEffect;
    private SoundQueryTask.SoundQueryListener listener;

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    public SoundQueryTask(Device loginDevice, SoundQueryTask.SoundQueryListener listener) {
        this.mLoginDevice = loginDevice;
        this.listener = listener;
    }

    protected void dispatchResult(Integer errorCode) {
        if (listener != null) {
            listener.onResult(errorCode,soundEffect);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {

        NET_ALARM_SOUND_INFO alarminfo =  new NET_ALARM_SOUND_INFO();
        if (!INetSDK.GetConfig(loginHandle.handle, 1500, -1, alarminfo, 5000, null)) {
            return INetSDK.GetLastError();
        } else {
            // The device value is stored with no offset, while SoundSetTask writes its argument
            // plus 1. A value of 3 read here therefore corresponds to passing 2 to SoundSetTask.
            soundEffect = alarminfo.emSoundEffect;
            return 0;
        }

    }
}

package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.buss.device.alarm.AlarmControlModule;
import com.mm.data.AlarmInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmPopWindowTest {

    /** Nothing opens the popup yet: the device's answers reach it through the module's callback. */
    @Test
    public void theDevicesOutputsAndModesBuildRows() {
        new AlarmPopWindow(RuntimeEnvironment.getApplication());
        ALARM_CONTROL first = new ALARM_CONTROL();
        first.state = 1;
        ALARM_CONTROL second = new ALARM_CONTROL();
        second.index = 1;
        AlarmControlModule.getInstance().onAlarmControl(0, new ALARM_CONTROL[]{first, second});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AlarmInfoManager.getInstance().getAlarmItems(0).size());

        TRIGGER_MODE_CONTROL auto = new TRIGGER_MODE_CONTROL();
        auto.mode = 2;
        TRIGGER_MODE_CONTROL manual = new TRIGGER_MODE_CONTROL();
        manual.index = 1;
        manual.mode = 1;
        TRIGGER_MODE_CONTROL off = new TRIGGER_MODE_CONTROL();
        off.index = 2;
        AlarmControlModule.getInstance().onTriggerMode(0, new TRIGGER_MODE_CONTROL[]{auto, manual, off});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AlarmInfoManager.getInstance().getAlarmItems(0).size());
    }
}

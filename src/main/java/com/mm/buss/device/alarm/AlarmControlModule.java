/*
 * Forwards each request to AlarmOutManager after registering itself as its listener, then relays
 * the manager's answers to the current Callback on the main looper. Each request has its own
 * answer path: queryAlarmControls answers through onQueryAlarmControls, setAlarmControls through
 * onSetAlarmControls, and setTriggerModes through onSetTriggerModes. A trigger-mode answer goes to
 * onQueryTriggerModes. The callback is read when the posted task runs, not when the answer
 * arrives.
 */
package com.mm.buss.device.alarm;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.buss.cctv.alarmout.AlarmOutManager;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.db.Device;
import com.mm.entity.AlarmHornInfo;
import com.mm.fault.FaultInfo;

import java.util.ArrayList;

/**
 * Reads and sets a device's alarm outputs for the device settings' alarm-out popup. The work is
 * AlarmOutManager's; each answer goes to the one callback set, on the main thread.
 */
public class AlarmControlModule implements AlarmOutManager.AlarmOutListener {

    public interface Callback {
        void onQueryAbility(int errorCode, ArrayList<AbilityInfo> abilityInfos);

        void onQueryAlarmControls(int errorCode, ALARM_CONTROL[] alarmControls);

        void onQueryFaults(int errorCode, ArrayList<FaultInfo> faultInfos);

        void onQueryTriggerModes(int errorCode, TRIGGER_MODE_CONTROL[] triggerModes);

        void onSetAlarmControls(int errorCode, ALARM_CONTROL[] alarmControls);

        void onSetTriggerModes(int errorCode, TRIGGER_MODE_CONTROL[] triggerModes);
    }

    private static final AlarmControlModule INSTANCE = new AlarmControlModule();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the UI sets it and posted tasks read it. Setting it to null stops answers
     * from reaching a screen that has gone.
     */
    private volatile Callback callback;

    public static AlarmControlModule getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void queryAlarmControls(Device device) {
        // Registering before each request makes the answer come back here even if a different
        // listener was set in between.
        AlarmOutManager.getInstance().setListener(this);
        AlarmOutManager.getInstance().queryAlarmStates(device);
    }

    public void setAlarmControls(Device device, ALARM_CONTROL[] alarmControls) {
        AlarmOutManager.getInstance().setListener(this);
        AlarmOutManager.getInstance().setAlarmStates(device, alarmControls);
    }

    public void setTriggerModes(Device device, TRIGGER_MODE_CONTROL[] triggerModes) {
        AlarmOutManager.getInstance().setListener(this);
        AlarmOutManager.getInstance().setTriggerModes(device, triggerModes);
    }

    @Override
    public void onAlarmControl(final int result, final ALARM_CONTROL[] states) {
        // Posting moves the answer onto the main thread whatever thread the manager answers on;
        // the result and the array are passed on as received.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local, so the null check and the call see the same callback.
                Callback c = callback;
                if (c != null) {
                    c.onQueryAlarmControls(result, states);
                }
            }
        });
    }

    @Override
    public void onAlarmControlSet(final int result, final ALARM_CONTROL[] states) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Callback c = callback;
                if (c != null) {
                    c.onSetAlarmControls(result, states);
                }
            }
        });
    }

    @Override
    public void onTriggerMode(final int result, final TRIGGER_MODE_CONTROL[] modes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Callback c = callback;
                if (c != null) {
                    c.onQueryTriggerModes(result, modes);
                }
            }
        });
    }

    @Override
    public void onTriggerModeSet(final int result, final TRIGGER_MODE_CONTROL[] modes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Callback c = callback;
                if (c != null) {
                    c.onSetTriggerModes(result, modes);
                }
            }
        });
    }

    @Override
    public void onAlarmboxOut(int result, ArrayList<AlarmboxAlarmOutInfo> outputs) {
    }

    @Override
    public void onAlarmLightOut(int result, ArrayList<AlarmHornInfo> horns) {
    }
}

/*
 * Queries and sets a device's alarm outputs through the SDK's IO control calls, on a shared cached
 * thread pool. Every query allocates MAX_OUTPUTS empty entries, logs in, and asks the device to
 * fill them; kept then counts the leading non-null entries to cut the answer down. A failed login
 * returns the SDK's last error, or -1 when that is 0. Each result goes to the volatile listener
 * read after the work ends. Query callbacks get the trimmed states on success, and null or an
 * empty list on failure; set callbacks get back the array the caller passed.
 */
package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads a device's alarm outputs: the switch states, the three-state trigger modes, the alarm
 * box's extended outputs and the horn outputs. Each query logs in and asks the device on a worker
 * thread, then reports to the one listener set (the outputs the device has); a failed login or
 * query reports the SDK's last error code and no states.
 */
public class AlarmOutManager {

    public interface AlarmOutListener {
        void onAlarmControl(int result, ALARM_CONTROL[] states);

        void onAlarmControlSet(int result, ALARM_CONTROL[] states);

        void onTriggerMode(int result, TRIGGER_MODE_CONTROL[] modes);

        void onTriggerModeSet(int result, TRIGGER_MODE_CONTROL[] modes);

        void onAlarmboxOut(int result, ArrayList<AlarmboxAlarmOutInfo> outputs);

        void onAlarmLightOut(int result, ArrayList<AlarmHornInfo> horns);
    }

    /** IO control types of the device SDK's QueryIOControlState. */
    private static final int IO_ALARM_OUTPUT = 2;
    private static final int IO_TRIGGER_MODE = 3;
    private static final int IO_EX_ALARM_OUTPUT = 5;
    private static final int IO_ALARM_LIGHT = 6;
    /** The most outputs of one kind a device reports. */
    private static final int MAX_OUTPUTS = 32;

    private static final AlarmOutManager INSTANCE = new AlarmOutManager();
    /**
     * The pool is shared by all calls and grows as needed, so queries for several devices or kinds
     * run at once and their callbacks may arrive in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile AlarmOutListener listener;

    public static AlarmOutManager getInstance() {
        return INSTANCE;
    }

    public void setListener(AlarmOutListener listener) {
        this.listener = listener;
    }

    /** The switch (on/off) state of each alarm output. */
    public void queryAlarmStates(final Device device) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ALARM_CONTROL[] states = new ALARM_CONTROL[MAX_OUTPUTS];
                for (int i = 0; i < states.length; i++) {
                    states[i] = new ALARM_CONTROL();
                }
                int result = query(device, IO_ALARM_OUTPUT, states);
                AlarmOutListener l = listener;
                if (l != null) {
                    // On success the array is copied only up to the first null. For example, if
                    // the device leaves four entries and nulls the rest, the listener gets a
                    // four-element array; on failure it gets null rather than the 32 empty
                    // entries.
                    l.onAlarmControl(result, result == 0 ? java.util.Arrays.copyOf(states, kept(states)) : null);
                }
            }
        });
    }

    /** The mode (off, on, automatic) of each alarm output. */
    public void queryTriggerMode(final Device device) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TRIGGER_MODE_CONTROL[] modes = new TRIGGER_MODE_CONTROL[MAX_OUTPUTS];
                for (int i = 0; i < modes.length; i++) {
                    modes[i] = new TRIGGER_MODE_CONTROL();
                }
                int result = query(device, IO_TRIGGER_MODE, modes);
                AlarmOutListener l = listener;
                if (l != null) {
                    l.onTriggerMode(result, result == 0 ? java.util.Arrays.copyOf(modes, kept(modes)) : null);
                }
            }
        });
    }

    /** The outputs of the alarm boxes attached to the device. */
    public void queryAlarmboxOut(final Device device) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AlarmboxAlarmOutInfo[] outputs = new AlarmboxAlarmOutInfo[MAX_OUTPUTS];
                for (int i = 0; i < outputs.length; i++) {
                    outputs[i] = new AlarmboxAlarmOutInfo();
                }
                int result = query(device, IO_EX_ALARM_OUTPUT, outputs);
                ArrayList<AlarmboxAlarmOutInfo> list = new ArrayList<>();
                if (result == 0) {
                    // Unlike the array callbacks, this one always gets a list: the kept entries on
                    // success, or an empty list on failure.
                    list.addAll(java.util.Arrays.asList(outputs).subList(0, kept(outputs)));
                }
                AlarmOutListener l = listener;
                if (l != null) {
                    l.onAlarmboxOut(result, list);
                }
            }
        });
    }

    /** The horn outputs, each shown under hornName and its number. */
    public void queryLightAlarmOut(final Device device, final String hornName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ALARM_CONTROL[] states = new ALARM_CONTROL[MAX_OUTPUTS];
                for (int i = 0; i < states.length; i++) {
                    states[i] = new ALARM_CONTROL();
                }
                int result = query(device, IO_ALARM_LIGHT, states);
                ArrayList<AlarmHornInfo> horns = new ArrayList<>();
                if (result == 0) {
                    for (ALARM_CONTROL state : java.util.Arrays.copyOf(states, kept(states))) {
                        // A horn's label is hornName followed by its index plus one, so index 0
                        // with hornName "Horn" becomes "Horn1". It counts as on only when its
                        // state field equals 1.
                        horns.add(new AlarmHornInfo(state.index, hornName + (state.index + 1), state.state == 1));
                    }
                }
                AlarmOutListener l = listener;
                if (l != null) {
                    l.onAlarmLightOut(result, horns);
                }
            }
        });
    }

    /** Sends the switch states of the alarm outputs; the listener gets the states sent. */
    public void setAlarmStates(final Device device, final ALARM_CONTROL[] states) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The caller's array is sent whole (its full length is the count), and the same
                // array object is handed back to the listener whatever the result.
                int result = set(device, IO_ALARM_OUTPUT, states);
                AlarmOutListener l = listener;
                if (l != null) {
                    l.onAlarmControlSet(result, states);
                }
            }
        });
    }

    /** Sends the modes of the alarm outputs; the listener gets the modes sent. */
    public void setTriggerModes(final Device device, final TRIGGER_MODE_CONTROL[] modes) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int result = set(device, IO_TRIGGER_MODE, modes);
                AlarmOutListener l = listener;
                if (l != null) {
                    l.onTriggerModeSet(result, modes);
                }
            }
        });
    }

    /**
     * Logs in, then writes states with IOControl: 0 on success, otherwise the SDK's last error. A
     * failed login gives the last error, or -1 when that is 0.
     */
    private int set(Device device, int type, Object[] states) {
        LoginHandle handle = LoginModule.getInstance().login(device);
        if (handle == null || handle.handle == 0L) {
            return INetSDK.GetLastError() != 0 ? INetSDK.GetLastError() : -1;
        }
        if (INetSDK.IOControl(handle.handle, type, states, states.length)) {
            return 0;
        }
        return INetSDK.GetLastError();
    }

    /** The device fills the first entries with its outputs and clears the rest to null. */
    private static int kept(Object[] states) {
        int n = 0;
        // The scan stops at the first null, so a null in the middle hides every entry after it. A
        // full array returns MAX_OUTPUTS.
        while (n < states.length && states[n] != null) {
            n++;
        }
        return n;
    }

    /**
     * Logs in, then reads the given IO control type into states, offering the array length as the
     * room available. The return values match set: 0, the SDK's error, or -1.
     */
    private int query(Device device, int type, Object[] states) {
        LoginHandle handle = LoginModule.getInstance().login(device);
        if (handle == null || handle.handle == 0L) {
            return INetSDK.GetLastError() != 0 ? INetSDK.GetLastError() : -1;
        }
        if (INetSDK.QueryIOControlState(handle.handle, type, states, Integer.valueOf(states.length), 5000)) {
            return 0;
        }
        return INetSDK.GetLastError();
    }
}

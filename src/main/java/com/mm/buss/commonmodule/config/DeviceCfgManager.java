/*
 * Reads the push capability text with QueryNewSystemInfo, and writes configs by packing an object
 * into JSON and setting it on channel -1. All write methods go through write, and most of them use
 * the "MobilePushNotification" config name. The handle must be a live session, since nothing here
 * logs in.
 */
package com.mm.buss.commonmodule.config;

import com.company.NetSDK.INetSDK;
import com.mm.params.DeviceConfigParams;
import com.mm.params.PushAlarmParam;

/**
 * Reads and writes a logged-in device's push configuration through the SDK's JSON configs. The
 * device's answer decides: a device that offers no push config refuses with the SDK's code.
 */
public class DeviceCfgManager {
    static final String PUSH = "MobilePushNotification";
    static final String PUSH_CAPS = "mobilePushNotification.getCaps";
    static final String ALARM = "Alarm";
    private static final DeviceCfgManager INSTANCE = new DeviceCfgManager();

    public static DeviceCfgManager getInstance() {
        return INSTANCE;
    }

    /**
     * What the device's push supports: [0] alarm reporting can be switched, [1] event push,
     * [2] basic push, [3] the push service addressed directly. All false when the device can't say.
     */
    public boolean[] queryPushAbility(long loginHandle) {
        // All four flags start false and are set only when the capability query succeeds, so a
        // failure and a device with no abilities give the same array.
        boolean[] ability = new boolean[4];
        char[] caps = new char[4096];
        if (INetSDK.QueryNewSystemInfo(loginHandle, PUSH_CAPS, -1, caps, new Integer(0), 5000)) {
            // The string keeps the unused trailing chars of the buffer, which does not affect
            // contains. Each flag is a substring test on the whole answer.
            String text = new String(caps);
            ability[0] = text.contains("AlarmEnable");
            ability[1] = text.contains("EventPush");
            ability[2] = text.contains("BasicPush");
            ability[3] = text.contains("DirectPush");
        }
        return ability;
    }

    public boolean setAlarmEnabled(long loginHandle, boolean enable) {
        // Hands the boolean itself to write as the config object for the "Alarm" command.
        return write(loginHandle, ALARM, enable);
    }

    public boolean setBasicPush(long loginHandle, PushAlarmParam alarm) {
        return write(loginHandle, PUSH, alarm);
    }

    public boolean setEventPush(long loginHandle, PushAlarmParam alarm) {
        return write(loginHandle, PUSH, alarm);
    }

    /** 0 when the device took the config, else the SDK's error. */
    public int setPushConfig(long loginHandle, PushAlarmParam alarm) {
        // Reports a failure as the SDK's code instead of false, which helps callers that show the
        // error.
        return write(loginHandle, PUSH, alarm) ? 0 : INetSDK.GetLastError();
    }

    public boolean setDeviceConfig(long loginHandle, DeviceConfigParams params) {
        return write(loginHandle, PUSH, params);
    }

    public boolean setConfig(long loginHandle, DeviceConfigParams params) {
        return write(loginHandle, PUSH, params);
    }

    private static boolean write(long loginHandle, String command, Object config) {
        char[] buffer = new char[4096];
        // Packing runs first, so a config too large for 4096 chars, or an object the SDK cannot
        // pack, fails before anything is sent. Channel -1 is used for every write.
        return INetSDK.PacketData(command, config, buffer, buffer.length)
                && INetSDK.SetNewDevConfig(loginHandle, command, -1, buffer, buffer.length, new Integer(0), new Integer(0), 5000);
    }
}

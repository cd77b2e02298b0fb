/*
 * Two enums: device-type categories used to group devices, and the summer-time modes none, by day
 * or by week.
 */
package com.mm.android.devicemodule.devicebase.helper;

public class DeviceConstantHelper {
    public enum DeviceType {
        all, local_common, cloud_common, local_alarmbox, local_wired_alarm, all_alarm, local_door, cloud_door, cloud, all_door, all_common, local_door_access
    }

    public enum SummerTimeMode{
        none, day, week
    }
}

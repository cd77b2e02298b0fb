package com.mm.buss.device.alarm;

/** An alarm ability of a device, as AlarmControlModule.Callback's ability answer names it. */
public class AbilityInfo {
}

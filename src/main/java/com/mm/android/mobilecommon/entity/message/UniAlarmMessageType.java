/*
 * Plain constants with no fields or methods. Because screens match them by name, renaming or
 * re-casing a constant changes behaviour, while reordering them does not.
 */
package com.mm.android.mobilecommon.entity.message;

/**
 * The alarm message types the screens tell apart by name.
 */
public enum UniAlarmMessageType {
    whiteLightOn, whiteLightOff, sirenOn, sirenOff, searchLightOn, searchLightOff,
    upgradeSuccess, upgradeFail, accessUpgradeSuccess, accessUpgradeFail,
    beOpenedDoor, engineOpenedDoor,
    highTemAbnormal, lowTemAbnormal, highHumAbnormal, lowHumAbnormal,
    faultAlarm, batteryAbnormal, electricAbnormal, alkElec, litElec, electricity,
    pm25Abnormal, vocAbnormal
}

package com.mm.android.deviceaddphone.navigation;

/** The soft AP steps' name for the add-device steps' navigator. */
public class DeviceAddNavigator extends AddDeviceNavigator {
}

/*
 * Passes the listener and both strings to TaskLauncher.launch unchanged. The method returns
 * nothing, so results reach the caller only through the listener.
 */
package com.mm.android.direct.more.model;

import com.mm.android.direct.task.TaskLauncher;
import com.mm.buss.commonmodule.device.listener.DeviceResetListener;

/**
 * The more screen's reset: the scanned code and the app's name go out as a reset request.
 */
public class DeviceInfoModel implements IDeviceInfoModel {
    @Override
    public void saveDeviceInfo(DeviceResetListener listener, String deviceName, String pwd) {
        TaskLauncher.launch(listener, deviceName, pwd);
    }
}

/*
 * Overrides the three hooks of the alarm box step: list type 1 for both name checks and storage, a
 * DoorDevice object, and port 37777 set before the insert.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import com.mm.db.Device;
import com.mm.db.DoorDevice;

/**
 * Last soft AP step for a door station: as for an alarm box, kept as a door device on port 37777.
 */
public class DeviceSoftAPStep8EditDeviceDoorFragment extends DeviceSoftAPStep8EditDeviceFragment {

    @Override
    protected int deviceKind() {
        return 1;
    }

    @Override
    protected Device newDevice() {
        return new DoorDevice();
    }

    @Override
    protected void fill(Device device) {
        device.setPort("37777");
    }
}

/*
 * Test helper that stores a recorder through DeviceDbManager with the Devices tab's fixed port and
 * user, and returns its id.
 */
package com.mm.db;

/** Tests' stored devices. */
public final class TestDevices {
    private TestDevices() {
    }

    /** A recorder (type 0) stored as the Devices tab stores it: port 37777, user admin; its id. */
    public static int storeRecorder(String name, String ip, String password, int channels) {
        Device device = new Device();
        device.setType(0);
        device.setDeviceName(name);
        device.setIp(ip);
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord(password);
        device.setChannelCount(channels);
        DeviceDbManager.getInstance().insertDevice(device);
        // The id is the devices table's sequence value, read after the insert, so it is this row's
        // id only while nothing else inserts in between.
        return DBHelper.getInstance().getSequence("devices");
    }
}

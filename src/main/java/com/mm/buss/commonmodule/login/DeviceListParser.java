/*
 * Turns a JSON array of sn/name objects into Device entries appended to the caller's list, and
 * returns how many it appended.
 */
package com.mm.buss.commonmodule.login;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.db.Device;

import java.util.List;

/**
 * Reads the device list of an account that the name solution returns: a JSON array of objects
 * with the device's serial number ("sn") and name ("name"). Each becomes a P2P device (device
 * type 0, reached by its serial number) added to the list.
 */
public class DeviceListParser {
    private static final DeviceListParser INSTANCE = new DeviceListParser();

    public static DeviceListParser getInstance() {
        return INSTANCE;
    }

    /** The number of devices added; 0 for an empty or unreadable list. */
    public int parse(String data, List<Device> list, int queryType) {
        // Null or blank input returns before any parsing and leaves the list untouched.
        if (data == null || data.trim().isEmpty()) {
            return 0;
        }
        int count = 0;
        try {
            JsonArray devices = JsonParser.parseString(data).getAsJsonArray();
            for (JsonElement element : devices) {
                JsonObject item = element.getAsJsonObject();
                Device device = new Device();
                device.setIp(item.get("sn").getAsString());
                // A missing name falls back to the serial number, so {"sn":"ABC"} gives a device
                // named ABC.
                device.setDeviceName(item.has("name") ? item.get("name").getAsString() : item.get("sn").getAsString());
                device.setDeviceType(0);
                list.add(device);
                count++;
            }
        } catch (RuntimeException e) {
            // Devices appended before a bad entry stay in the list and are counted. For example,
            // in [{sn:A},{name:x},{sn:C}] the second entry lacks sn, so 1 is returned and C is
            // never read; input that is not an array returns 0.
            return count;
        }
        return count;
    }
}

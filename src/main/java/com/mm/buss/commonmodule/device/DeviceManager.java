/*
 * Serialises the devices with Gson and encrypts the JSON with Aes256Utiles under the given
 * password. Decoding reverses this and rebuilds each entry. Any runtime failure, whether in
 * decryption or in JSON parsing, is treated as a wrong password.
 */
package com.mm.buss.commonmodule.device;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.mm.db.Device;
import com.mm.db.DoorDevice;
import com.mm.logic.utility.Aes256Utiles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device card: the stored devices as one text (shown as a QR code), encrypted with the
 * password that the user gives, and read back with it.
 */
public class DeviceManager {
    /** The key of decodeDeviceCard's result when the password doesn't open the card. */
    public static final int WRONG_PASSWORD = -66;
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public String encodeDeviceCard(List<Device> devices, String password) {
        return Aes256Utiles.encrypt(password, new Gson().toJson(devices));
    }

    /** The card's devices by their position, or WRONG_PASSWORD alone when the card won't open. */
    public Map<Integer, Object> decodeDeviceCard(String card, String password) {
        // Keys are positions in the card's array: a card of three devices gives keys 0, 1 and 2.
        Map<Integer, Object> devices = new HashMap<>();
        try {
            Gson gson = new Gson();
            JsonArray list = gson.fromJson(Aes256Utiles.decrypt(password, card), JsonArray.class);
            for (int i = 0; i < list.size(); i++) {
                Device device = gson.fromJson(list.get(i), Device.class);
                // a door station is stored as the DoorDevice (with its door settings) that insertDevice takes
                devices.put(i, device.getType() == 1 ? gson.fromJson(list.get(i), DoorDevice.class) : device);
            }
        } catch (RuntimeException e) {
            // Entries read before the failure are discarded, so the map then holds only
            // WRONG_PASSWORD mapped to the card text that was given.
            devices.clear();
            devices.put(WRONG_PASSWORD, card);
        }
        return devices;
    }
}

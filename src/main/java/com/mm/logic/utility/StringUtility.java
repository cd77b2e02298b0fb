/*
 * Forwards to CommonUtils2 helpers under other names, so how odd input is handled is up to
 * CommonUtils2.
 */
package com.mm.logic.utility;

import com.mm.db.Device;

import org.json.JSONObject;

/**
 * The byte, text and device-export helpers under the name the SDK and device-add screens use.
 */
public class StringUtility extends CommonUtils2 {

    public static String byteArray2String(byte[] bytes) {
        return decodeCString(bytes);
    }

    /** The text's bytes in a zero-filled buffer of the given length. */
    public static byte[] StringToByteArray(String text, String encoding, int length) {
        // Allocating the buffer first leaves unused bytes zero: length 8 with a 3-byte text leaves
        // bytes 3 to 7 zero.
        byte[] buffer = new byte[length];
        copyStringBytes(text, encoding, buffer);
        return buffer;
    }

    public static JSONObject deviceToJsonObject(Device device) {
        return deviceToJson(device);
    }
}

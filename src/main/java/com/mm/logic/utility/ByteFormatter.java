/*
 * Builds three characters per byte; {0x0A, -1} gives "0A FF", and an empty array gives an empty
 * string.
 */
package com.mm.logic.utility;

/**
 * Bytes as hex pairs separated by spaces, for logging; null for no bytes.
 */
public class ByteFormatter {

    public static String format(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                out.append(' ');
            }
            // & 0xff turns a negative byte into 0–255, so -1 prints as FF.
            out.append(String.format("%02X", data[i] & 0xff));
        }
        return out.toString();
    }
}

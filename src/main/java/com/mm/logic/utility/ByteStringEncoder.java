/*
 * Both overloads use this package's Base64, so the output has no line breaks; the String form
 * always takes UTF-8 bytes and throws NullPointerException on null text.
 */
package com.mm.logic.utility;

import java.nio.charset.StandardCharsets;

/**
 * Bytes, or a string's UTF-8 bytes, as Base64 text for the device's configuration.
 */
public class ByteStringEncoder {

    public static String encode(byte[] data) {
        return Base64.encode(data);
    }

    public static String encode(String text) {
        return Base64.encode(text.getBytes(StandardCharsets.UTF_8));
    }
}

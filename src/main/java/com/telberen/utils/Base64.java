/*
 * Wraps android.util.Base64 with NO_WRAP for both encoding and decoding, so encoded text stays on
 * a single line, as header values need.
 */
package com.telberen.utils;

/** Base64 (standard alphabet, padded, no line breaks) for the API client's headers. */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}

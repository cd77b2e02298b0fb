/*
 * Static wrappers over android.util.Base64 with NO_WRAP, so the output has no line breaks. It
 * shares that class's simple name, so it names it in full.
 */
package com.mm.logic.utility;

/**
 * Base64 text without line breaks, as the device export and the SDK requests use it.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}

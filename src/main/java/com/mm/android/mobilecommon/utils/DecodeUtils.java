/*
 * Decodes Base64 text; null is treated as empty text, which gives an empty array.
 */
package com.mm.android.mobilecommon.utils;

import android.util.Base64;

/**
 * Decodes the Base64 text the upgrade service sends.
 */
public class DecodeUtils {

    public static byte[] decode(String text) {
        // DEFAULT decoding skips line breaks in the text.
        return Base64.decode(text == null ? "" : text, Base64.DEFAULT);
    }
}

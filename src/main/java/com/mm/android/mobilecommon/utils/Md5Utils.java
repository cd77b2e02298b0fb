/*
 * Gives MD5 digests as 32-character hex text, in lower or upper case, plus the stream key built
 * from a device's password.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text, and the stream key made from a device's password.
 */
public class Md5Utils {

    public static String md5Lower(String text) {
        try {
            // The text is hashed as UTF-8 and must not be null.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The 16 digest bytes become 32 lowercase hex characters.
            return HexCodec.encode(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5Upper(String text) {
        // Only the letters a to f change case.
        return md5Lower(text).toUpperCase();
    }

    public static String md5(String text) {
        return md5Lower(text);
    }

    /** The key a stream is opened with: the upper-case MD5 of the device's password or serial. */
    public static String buildToken(String secret) {
        // A null secret is hashed as an empty string.
        return md5Upper(secret == null ? "" : secret);
    }

    /** True when the password is empty or is the device's serial number. */
    public static boolean equalsOrEmpty(String password, String serial) {
        // A null password also counts as empty.
        return TextUtils.isEmpty(password) || password.equals(serial);
    }
}

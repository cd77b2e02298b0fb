/*
 * Provides MD5 digests of UTF-8 text, as hex or Base64, and random nonces drawn from one shared
 * SecureRandom.
 */
package com.telberen.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** Digests and nonces for signing the API client's requests. */
public class Utils {
    private static final String NONCE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static byte[] md5(String text) {
        try {
            // A null text is hashed as the empty string instead of throwing. Every Java platform
            // must provide MD5, so the catch only rewraps a checked exception.
            return MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of the text's UTF-8 bytes as lower-case hex. */
    public static String md5hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(text)) {
            // Masking with 0xff makes each byte non-negative, so every byte gives exactly two
            // digits: -1 gives ff, and a 16-byte digest gives 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** MD5 of the text's UTF-8 bytes in Base64. */
    public static String base64Md5(String text) {
        return Base64.encode(md5(text));
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in NONCE_CHARS. A length of 0 returns
            // "", and a negative length throws in the StringBuilder constructor.
            sb.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }
}

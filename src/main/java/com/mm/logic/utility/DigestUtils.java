/*
 * Hashes the text's UTF-8 bytes with MD5 and writes two upper-case hex digits per byte, giving 32
 * characters for the 16-byte digest.
 */
package com.mm.logic.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The upper-case hex MD5 of a text.
 */
public class DigestUtils {

    public static String digest(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The masked value lies in 0–255, so each byte prints as exactly two digits.
            out.append(String.format("%02X", b & 0xff));
        }
        return out.toString();
    }
}

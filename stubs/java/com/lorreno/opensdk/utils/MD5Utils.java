package com.lorreno.opensdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in: the cloud SDK's MD5 helper (hex digest of the text's UTF-8 bytes, upper case). */
public class MD5Utils {

    public static String getMD5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}

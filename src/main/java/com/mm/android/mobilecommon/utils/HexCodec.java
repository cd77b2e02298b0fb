/*
 * Converts bytes to lowercase hex, two digits per byte, and parses hex text of either case back to
 * bytes.
 */
package com.mm.android.mobilecommon.utils;

/**
 * Bytes as hexadecimal text and back.
 */
public class HexCodec {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 0xf removes the sign bits: the byte 0xA5 (-91) shifted right by 4 is ...FFFA,
            // which masks to 10 and gives 'a', and its low half is 5, so it becomes "a5".
            out[i * 2] = DIGITS[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[data[i] & 0xf];
        }
        return new String(out);
    }

    /**
     * Surrounding white space (the line end SecurityUtils' decryption appends) is ignored; throws
     * for text of odd length or with a character that is not a hex digit.
     */
    public static byte[] decode(String hex) {
        hex = hex.trim();
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts both upper- and lower-case digits and returns -1 for
            // anything else.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit");
            }
            // For example, "a5" gives (10 << 4) | 5 = 165, which is stored as the byte -91.
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}

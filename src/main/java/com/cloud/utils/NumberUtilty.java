/*
 * Checks whether a text parses as an int.
 */
package com.cloud.utils;

/** Number checks for texts from the cloud and from push messages. */
public class NumberUtilty {

    /** Whether the text is a whole number that fits an int (optionally signed). */
    public static boolean isInteger(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            // parseInt accepts a leading sign, while "2147483648" overflows and throws, so it
            // returns false.
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

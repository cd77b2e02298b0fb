/*
 * Text helpers for input and display. filterText strips characters a name may not hold, and
 * isValidText accepts text only when filtering changes nothing. The mask helpers hide part of an
 * email or phone number, and the email and strength checks defer to CommonTextUtils.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

import com.mm.android.direct.commonmodule.utility.CommonTextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Text checks for names and passwords, and account names shown half hidden.
 */
public class StringUtils2 {

    /** Characters a name may not hold, besides emoji and control characters. */
    private static final String FORBIDDEN = "'\"\\;:&<>%";

    public static int getByteLength(CharSequence text) {
        // Counts UTF-8 bytes, not characters: "ab" gives 2, one Chinese character gives 3, and
        // null gives 0.
        return text == null ? 0 : text.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    /** The text without emoji, control characters and the forbidden characters. */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Surrogates are tested one char at a time, so both halves of an emoji, or of any
            // character outside the Basic Multilingual Plane, are dropped.
            if (Character.isSurrogate(c) || Character.isISOControl(c) || FORBIDDEN.indexOf(c) >= 0) {
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }

    public static boolean isValidText(String text) {
        // Null or empty is invalid; otherwise any dropped character makes the filtered copy
        // differ, e.g. "a;b" filters to "ab" and fails.
        return !TextUtils.isEmpty(text) && filterText(text).equals(text);
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && CommonTextUtils.isValidEmail(text);
    }

    public static int checkPasswordStrength(String password) {
        return CommonTextUtils.getPasswordStrength(password == null ? "" : password);
    }

    /** "ab***@mail.com": the first two characters of the name, then the domain. */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email) || email.indexOf('@') < 0) {
            return email;
        }
        int at = email.indexOf('@');
        String name = email.substring(0, at);
        return (name.length() <= 2 ? name : name.substring(0, 2)) + "***" + email.substring(at);
    }

    public static String formatEmail(String email) {
        return maskEmail(email);
    }

    public static String formatEmailAccount(String email) {
        return maskEmail(email);
    }

    /** "138****5678": the first three and last four digits. */
    public static String formatPhone(String phone) {
        // Text shorter than eight characters comes back unchanged; "13812345678" keeps "138" and
        // "5678" around four stars.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatPhoneNumber(String phone) {
        return formatPhone(phone);
    }

    public static String formatPhoneAccount(String phone) {
        return formatPhone(phone);
    }
}

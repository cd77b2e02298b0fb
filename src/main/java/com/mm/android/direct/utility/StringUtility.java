/*
 * Static pass-throughs to CommonTextUtils, with two steps done here: checkDevPwd compares the two
 * entries before any password rule runs, and StringToByteArray builds its fixed-length buffer
 * itself. No state is kept between calls.
 */
package com.mm.android.direct.utility;

import android.content.Context;

import com.mm.android.direct.commonmodule.utility.CommonTextUtils;

import java.io.UnsupportedEncodingException;

/**
 * String helpers of the direct screens: device password rules and strength, e-mail check, alarm
 * type text and fixed-size byte buffers for the device SDK. The rules live in CommonTextUtils.
 */
public class StringUtility {

    /**
     * 60001 when the two entries differ, 60002 for forbidden characters, 60003 when too short or
     * of a single character class; anything else passes.
     */
    public static int checkDevPwd(String password, String confirm) {
        // The match is checked first, so a mismatch reports 60001 even when the password would
        // also break a rule.
        if (!password.equals(confirm)) {
            return 60001;
        }
        return CommonTextUtils.validatePassword(password, null);
    }

    /** Strength score from 0 to 95, as PwdStrengthBar.updateBar reads it. */
    public static int getPwdStrength(String password) {
        return CommonTextUtils.getPasswordStrength(password);
    }

    public static boolean checkEmail(String email) {
        return CommonTextUtils.isValidEmail(email);
    }

    public static boolean isChineseStr(String str) {
        return CommonTextUtils.hasChineseOrPunctuation(str);
    }

    /** The eight bits of b, most significant first. */
    public static byte[] getByteArray(byte b) {
        return CommonTextUtils.byteToBits(b);
    }

    public static String getAlarmStringByType(Context context, String alarmType) {
        return CommonTextUtils.getPushTypeText(context, alarmType);
    }

    /** str encoded in charset, copied into a zero-padded buffer of len bytes (cut if longer). */
    public static byte[] StringToByteArray(String str, String charset, int len) {
        // The buffer is sized first, so the result is always exactly len bytes and zero-filled
        // past the encoded text. For example, "ab" in UTF-8 with len 4 gives 61 62 00 00.
        byte[] buf = new byte[len];
        try {
            byte[] src = str.getBytes(charset);
            // The cut is by bytes, so it can split a multi-byte character: "é" in UTF-8 is two
            // bytes, and with len 1 only the first is kept.
            System.arraycopy(src, 0, buf, 0, Math.min(src.length, len));
        } catch (UnsupportedEncodingException e) {
            // For an unknown charset, the buffer of len zero bytes is returned.
            e.printStackTrace();
        }
        return buf;
    }
}

/*
 * Joins brand, model, device and build fingerprint with slashes and turns their UTF-8 bytes into a
 * name-based UUID, so the same build always yields the same id.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An id of this phone that stays the same across starts, made from its build figures.
 */
public class PhoneUtils {

    public static String getPhoneId() {
        String figures = Build.BRAND + "/" + Build.MODEL + "/" + Build.DEVICE + "/" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(figures.getBytes(StandardCharsets.UTF_8)).toString();
    }
}

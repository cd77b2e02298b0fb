/*
 * Reads the system property through reflection, since SystemProperties cannot be called directly,
 * and returns true when the property has a value.
 */
package com.mm.android.mobilecommon.utils;

import java.lang.reflect.Method;

/**
 * Tells whether the phone runs Huawei's EMUI, which sets the "ro.build.version.emui" property.
 */
public class EmuiUtils {

    public static boolean isEmui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The empty default means a missing property reads as empty and gives false.
            String version = (String) get.invoke(null, "ro.build.version.emui", "");
            return version != null && version.length() > 0;
        } catch (Exception e) {
            // Any reflection failure also gives false.
            return false;
        }
    }
}

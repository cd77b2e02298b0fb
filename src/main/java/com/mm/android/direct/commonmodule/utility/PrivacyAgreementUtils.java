/*
 * Stores one boolean under privacy_agreed in the dss_config preferences. apply writes in the
 * background, and a missing value reads as not agreed.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;

/**
 * Whether the user agreed to the privacy terms, kept in the app's settings.
 */
public class PrivacyAgreementUtils {

    private static final String CONFIG = "dss_config";
    private static final String KEY = "privacy_agreed";

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putBoolean(KEY, agreed).apply();
    }

    public static boolean isPrivacyAgreed(Context context) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }
}

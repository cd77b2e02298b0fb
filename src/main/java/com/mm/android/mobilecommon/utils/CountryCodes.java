/*
 * Turns an ISO country code into a country name in the phone's default locale.
 */
package com.mm.android.mobilecommon.utils;

import java.util.Locale;

/**
 * The name of a country from its ISO code, in the phone's language.
 */
public class CountryCodes {

    public static String getCountryName(String code) {
        // A null or empty code gives an empty name.
        if (code == null || code.isEmpty()) {
            return "";
        }
        // For example, "FR" gives "France" on a phone set to English.
        return new Locale("", code).getDisplayCountry();
    }
}
